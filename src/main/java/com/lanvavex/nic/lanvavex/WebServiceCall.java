/*
 * Builds JSON request bodies for a set of POST endpoints and sends each one through ApiCaller with
 * a JSON content-type header. It copies parts of each reply into fields of this instance. All
 * callbacks except logError's skip replies that are null, empty, "0" or "1", strip one layer of
 * surrounding quotes, and parse what is left as a JSON array whose first object they read. Most
 * public methods return a field as it stands once execute has returned, so the caller gets a new
 * value only if ApiCaller has run the callback by then; otherwise it gets whatever an earlier call
 * left there. Several methods write the same fields (responseBody, status, stateStatus), so one
 * call can change what another later returns.
 */
package com.lanvavex.nic.lanvavex;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds the results of every call made through it, and a new instance starts with all
 * result fields null.
 */
public class WebServiceCall {

    private static final String TAG_STATUS = "status";
    private static final String TAG_PASSWORD = "password";
    private static final String TAG_POPUPIMG = "PopupImage_Base64";


    /**
     * Result fields written only inside the callbacks. A field keeps its last value when a reply
     * is skipped or fails to parse. status is written by FillDistrictAll, GetProfileInfo and
     * RegStatusRptStateWisePublic, and stateStatus by RegStatusRptStateWiseEmitra and
     * fillallstate, so those methods can see each other's values.
     */
    String status,password,name,department,designation,mobile,emailId,telephone,stateStatus,blockStatus,panchayatStatus,localPanchayatStatus,villageStatus,hospitalStatus,localBodiesStatus,otpStatus;

    //   ************Function To Fill Drop Down Starts****************

    public String FillDistrictAll(String sid, String salt, int vcode) {
        // Every method sends the same single header, marking the body as UTF-8 JSON.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // VersionCode is placed between quotes, so it goes out as a JSON string: vcode 12 becomes
        // "VersionCode": "12".
        String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"UserId\": \"mapp\",\"StateId\": \"08\"}";

        // The callback receives the reply text, and the return statement below reads the field the
        // callback sets.
        new ApiCaller("/FillDistrictAll", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    // A reply of exactly "0" or "1" is treated like no reply at all, so the status
                    // field keeps its previous value.
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        // A reply that is itself a quoted JSON string is unwrapped once. For
                        // example, "[{\"status\":\"1\"}]" with its outer quotes becomes
                        // [{\"status\":\"1\"}] here and [{"status":"1"}] after the next line.
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            // Only backslash-quote pairs are unescaped; any other escape sequence
                            // in the text stays as it is.
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        // Writing responseBody here also changes what FillDistrictAllFunc,
                        // GenerateCaptcha, VerifyOTP and RegStatusRptStateWisePublic return if
                        // they are called after this.
                        responseBody = response;
                        // The reply must be a JSON array. A bare object, or an empty array
                        // reaching getJSONObject(0), throws and ends up in the catch with status
                        // unchanged.
                        JSONArray jsonArray = new JSONArray(responseBody);

                        // getString throws when the first object has no "status" key, so that case
                        // also leaves the field as it was.
                        status = jsonArray.getJSONObject(0).getString("status");
                        System.out.println("status = " + status);

                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        // Returns the shared status field, which may hold the value from this reply, an earlier
        // call of this method, or GetProfileInfo or RegStatusRptStateWisePublic.
        return status;
    }


    /**
     * Holds the cleaned reply text for five methods: FillDistrictAll, FillDistrictAllFunc,
     * GenerateCaptcha, VerifyOTP and RegStatusRptStateWisePublic.
     */
    String responseBody = null;
    /**
     * Sends the same body to the same endpoint as FillDistrictAll. Instead of parsing the reply,
     * it returns the whole cleaned text so the caller can read every row.
     */
    public String FillDistrictAllFunc(String sid,String salt,int vcode) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"UserId\": \"mapp\",\"StateId\": \"08\"}";

        new ApiCaller("/FillDistrictAll", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);

                        // No parsing happens here, so any text that passes the filter is stored,
                        // whether or not it is valid JSON.
                        responseBody = response;
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        // Returns the shared responseBody, so the caller must parse it as a JSON array itself.
        return responseBody;
    }

    /**
     * Written only by RegStatusRptStateWiseHosp, so it is not overwritten by other endpoints.
     */
    String hospitalStateResponse = null;
    /**
     * Sends the report filters to /FillStateAll and keeps the cleaned reply text whole.
     */
    public String RegStatusRptStateWiseHosp(String Event, String AreaType, String LockType, String dateFrom, String DateTo) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // This body carries no Password, Salt or VersionCode, only the five filter strings and
        // UserId, each passed through unchanged.
        String requestBody = "{\"Event\": \"" + Event + "\",\"AreaType\": \"" + AreaType + "\",\"LockType\": \"" + LockType + "\",\"DateFrom\": \"" + dateFrom + "\",\"DateTo\": \"" + DateTo + "\",\"UserId\": \"mapp\"}";

        // /FillStateAll is also called by RegStatusRptStateWiseEmitra, RegStatusRptStateWisePublic
        // and fillallstate; only the body and the field each one fills differ.
        new ApiCaller("/FillStateAll", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        // The text is stored without parsing, so the caller receives the array
                        // text or null.
                        hospitalStateResponse = response;
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        return hospitalStateResponse;
    }

    /**
     * Written only by FillBlockForEditRequest.
     */
    String editBlockResponse = null;

    /**
     * Asks /FillBlock for the blocks of one district and keeps the reply text whole, unlike
     * FillBlock, which keeps only the first status.
     */
    public String FillBlockForEditRequest(String sid,String salt,int vcode,String DistricName) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // Unlike FillBlock's body, this one also sends StateId, and the DistricName argument goes
        // out as DistrictId.
        String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"StateId\": \"08\",\"DistrictId\": \"" + DistricName + "\",\"UserId\": \"mapp\"}";

        new ApiCaller("/FillBlock", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        // The cleaned array text is stored for the caller to parse.
                        editBlockResponse = response;
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        // Returns null until a reply has passed the filter at least once.
        return editBlockResponse;
    }


    /**
     * Same endpoint as FillBlockForEditRequest, but without StateId. Only the first row's status
     * is kept.
     */
    public String FillBlock(String sid,String salt,int vcode,String DistricName) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // DistricName is sent as DistrictId.
        String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"UserId\": \"mapp\",\"DistrictId\": \"" + DistricName + "\"}";

        new ApiCaller("/FillBlock", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        // An empty array throws at getJSONObject(0) and is handled by the catch,
                        // leaving blockStatus unchanged.
                        JSONArray jsonArray = new JSONArray(response);

                        // Only row 0 is read; any further rows in the reply are ignored.
                        blockStatus = jsonArray.getJSONObject(0).getString("status");
                        System.out.println("statusBlock = " + blockStatus);
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        return blockStatus;
    }

    /**
     * Requests hospitals for a block and panchayat; localBodyType is sent under the key
     * rdlocalother.
     */
    public String FillHospital(String sid,String salt,int vcode,String localBodyType,String BlockId,String PanchayatId) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"UserId\": \"mapp\",\"rdlocalother\": \"" + localBodyType + "\",\"PanchayatId\": \"" + PanchayatId + "\",\"BlockId\": \"" + BlockId + "\"}";

        new ApiCaller("/FillHospitals", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        JSONArray jsonArray = new JSONArray(response);

                        // The status of the first hospital row is the only value kept from this
                        // reply.
                        hospitalStatus = jsonArray.getJSONObject(0).getString("status");
                        System.out.println("statusHosp = " + hospitalStatus);
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        return hospitalStatus;
    }

    /**
     * Local bodies of the district given; the first entry's status goes to localBodiesStatus.
     * Nothing in the app calls it.
     */
    public String FillLocalBodies(String sid, String salt, int vcode, String districtId) {
        // Same request shape as FillBlock, with districtId sent as DistrictId to /FillLocalBodies.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"UserId\": \"mapp\",\"DistrictId\": \"" + districtId + "\"}";

        new ApiCaller("/FillLocalBodies", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        JSONArray jsonArray = new JSONArray(response);

                        // A reply without "status" in its first object throws here, so
                        // localBodiesStatus keeps its earlier value.
                        localBodiesStatus = jsonArray.getJSONObject(0).getString("status");
                        System.out.println("statusLBlock = " + localBodiesStatus);
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        return localBodiesStatus;
    }

    /**
     * Written only by FillLocalBodiesForEditRequest.
     */
    String editLocalBodiesResponse = null;
    /**
     * Calls the same endpoint as FillLocalBodies but returns the whole cleaned reply text rather
     * than one status.
     */
    public String FillLocalBodiesForEditRequest(String sid, String salt, int vcode, String districtId) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // This body has no UserId, unlike FillLocalBodies.
        String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"DistrictId\": \"" + districtId + "\"}";

        new ApiCaller("/FillLocalBodies", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        editLocalBodiesResponse = response;
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    // The message gets a fixed prefix, so it can be told apart from the other
                    // callbacks' plain printing of the reply.
                    System.out.println("Error while processing response: " + response);
                }
            }
        });

        // Returns null until a reply other than null, empty, "0" or "1" has been stored.
        return editLocalBodiesResponse;
    }


    /**
     * Requests a password for the given version code and stores the "password" value from the
     * first row.
     */
    public String GetPassword(int vcode) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // The body carries only VersionCode and UserId, with no Password or Salt.
        String requestBody ="{\"VersionCode\": \""+vcode+"\",\"UserId\": \"mapp\"}";

        new ApiCaller("/GetMobileAppPwd", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response carries the password, so it is not logged
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        // A reply that is not a JSON array throws here and reaches the catch,
                        // which leaves password as it was.
                        JSONArray jsonArray = new JSONArray(response);

                        // Uses getString, so a first row without "password" throws instead of
                        // storing an empty value.
                        password = jsonArray.getJSONObject(0).getString("password");
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    // The catch prints a fixed text and not the reply, the same rule the comment
                    // at the top of the try follows.
                    System.out.println("Error while processing password response");
                }
            }
        });

        // Returns the last stored password, or null if no reply has supplied one yet.
        return password;
    }


    /**
     * Requests villages for a block and panchayat. The panchayatName argument is sent as
     * PanchayatId.
     */
    public String FillVillages(String sid,String salt,int vcode,String BlockId,String panchayatName) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"UserId\": \"mapp\",\"PanchayatId\": \"" + panchayatName + "\",\"BlockId\": \"" + BlockId + "\"}";

        new ApiCaller("/FillVillages", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        JSONArray jsonArray = new JSONArray(response);

                        // villageStatus is written only here.
                        villageStatus = jsonArray.getJSONObject(0).getString("status");
                        System.out.println("statusVillage = " + villageStatus);
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        return villageStatus;
    }

    /**
     * Posts to /FillBlock, the same endpoint as FillBlock. This body adds BlockId next to
     * DistrictId, and the first status goes into its own field, panchayatStatus.
     */
    public String FillPanchyat(String sid,String salt,int vcode,String DistricName,String BlockId) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // DistricName becomes DistrictId and BlockId is sent unchanged.
        String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"UserId\": \"mapp\",\"DistrictId\": \"" + DistricName + "\",\"BlockId\": \"" + BlockId + "\"}";

        new ApiCaller("/FillBlock", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        JSONArray jsonArray = new JSONArray(response);

                        // A reply with no "status" in row 0 throws, so panchayatStatus keeps its
                        // earlier value.
                        panchayatStatus = jsonArray.getJSONObject(0).getString("status");
                        System.out.println("statusPanchayat = " + panchayatStatus);
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        return panchayatStatus;
    }

    /**
     * Same body as FillPanchyat, sent to /FillLocalPanchyat, with the first status stored in
     * localPanchayatStatus.
     */
    public String FillLocalPanchyat(String sid,String salt,int vcode,String DistricName,String BlockId){

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"UserId\": \"mapp\",\"DistrictId\": \"" + DistricName + "\",\"BlockId\": \"" + BlockId + "\"}";

        new ApiCaller("/FillLocalPanchyat", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        JSONArray jsonArray = new JSONArray(response);

                        // localPanchayatStatus is written only here.
                        localPanchayatStatus = jsonArray.getJSONObject(0).getString("status");
                        System.out.println("statusLPanchayat = " + localPanchayatStatus);
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        return localPanchayatStatus;
    }

   /**
    * Asks /GenerateCaptcha for a captcha and returns the cleaned reply text through the shared
    * responseBody.
    */
   public String GenerateCaptcha(String sid,String salt,int vcode) {

       HashMap<String, String> headers = new HashMap<>();
       headers.put("Content-Type", "application/json; charset=UTF-8");

       // The body carries only the fixed credentials, VersionCode and UserId.
       String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"UserId\": \"mapp\"}";

       new ApiCaller("/GenerateCaptcha", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
           @Override
           public void onResponse(String response) {
               try {
                   System.out.println("Raw API Response: " + response);
                   if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                       if (response.startsWith("\"") && response.endsWith("\"")) {
                           response = response.substring(1, response.length() - 1);
                           response = response.replace("\\\"", "\"");
                       }

                       System.out.println("Cleaned-up API Response: " + response);

                       // The text is stored before parsing, so it is kept even if the parse below
                       // throws.
                       responseBody = response;

                       // The parse only serves the apiStatus read below; the method's result is
                       // the text already stored.
                       JSONArray jsonArray = new JSONArray(responseBody);

                       // This local variable shadows the status field, so FillDistrictAll's and
                       // GetProfileInfo's shared status is not touched. optString gives null when
                       // apiStatus is missing instead of throwing.
                       String status = jsonArray.getJSONObject(0).optString("apiStatus",null);

                       if("1".equals(status)){

                       } else {

                       }
                   }
               } catch (Exception e) {
                   String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                   e.toString();
                   System.out.println(response);
               }
           }
       });
       // Returns the shared responseBody, so if this reply was skipped it may hold text from
       // another endpoint.
       return responseBody;
   }


    /**
     * Verifies an OTP together with a captcha answer and returns the apiStatus of the first reply
     * row.
     */
    public String VerifyOTP(String sid,String salt,int vcode,String Mobile,String OTP,String CaptchaId,String Captcha) {

        // A new helper is created on each call to transform the mobile number.
        functionsforhelp functionsforhelp= new functionsforhelp();

       // The Mobile parameter is overwritten with EncryptUID1's result, and only that value goes
       // into MobileNo.
       Mobile= functionsforhelp.EncryptUID1(Mobile);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

       // User-typed values are quoted so they cannot break the JSON body
       String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"UserId\": \"mapp\",\"MobileNo\": \"" + Mobile + "\",\"OTP\": " + JSONObject.quote(OTP) + ",\"CaptchaId\": \"" + CaptchaId + "\",\"Captcha\": " + JSONObject.quote(Captcha) + "}";
        new ApiCaller("/AndroidGenerateOTPVerify", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);

                        responseBody = response;

                        // responseBody is updated before parsing, so other methods that return it
                        // also see this OTP reply.
                        JSONArray jsonArray = new JSONArray(responseBody);


                        // Only the first object is read, and optString below returns null if it
                        // has no apiStatus.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // Its own field, so no other endpoint's status can be returned as this one.
                        otpStatus = jsonObject.optString("apiStatus", null);

                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        // Returns otpStatus, which is null until a reply with apiStatus has been parsed.
        return otpStatus;
    }

   /**
    * Loads one login's profile into the fields name, department, designation, mobile, emailId and
    * telephone, plus the shared status.
    */
   public String GetProfileInfo(int vcode, String empid) {

       HashMap<String, String> headers = new HashMap<>();
       headers.put("Content-Type", "application/json; charset=UTF-8");

       // empid is sent as LoginId, next to the fixed UserId.
       String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"LoginId\": \"" + empid + "\",\"UserId\": \"mapp\"}";

       new ApiCaller("/LoginProfileInfo", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
           @Override
           public void onResponse(String response) {
               try {
                   System.out.println("Raw API Response: " + response);
                   if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                       if (response.startsWith("\"") && response.endsWith("\"")) {
                           response = response.substring(1, response.length() - 1);
                           response = response.replace("\\\"", "\"");
                       }

                       System.out.println("Cleaned-up API Response: " + response);
                       // Every value below comes from the first row; any other rows are ignored.
                       JSONArray jsonArray = new JSONArray(response);

                       // The reads run in order and each getString throws on a missing key. For
                       // example, if "department" is absent, status and name are updated but
                       // department through telephone keep their old values.
                       status = jsonArray.getJSONObject(0).getString("status");
                       System.out.println("status = " + status);

                       // Key names are case-sensitive: "Name", "Designation", "Mobile", "EmailId"
                       // and "Telephone" are capitalised, while "status" and "department" are not.
                       name = jsonArray.getJSONObject(0).getString("Name");
                       System.out.println("Name= " + name);

                       department = jsonArray.getJSONObject(0).getString("department");
                       System.out.println("department= " + department);

                       designation = jsonArray.getJSONObject(0).getString("Designation");
                       System.out.println("Designation= " + designation);

                       mobile = jsonArray.getJSONObject(0).getString("Mobile");
                       System.out.println("Mobile= " + mobile);

                       emailId = jsonArray.getJSONObject(0).getString("EmailId");
                       System.out.println("EmailId= " + emailId);

                       telephone = jsonArray.getJSONObject(0).getString("Telephone");
                       System.out.println("Telephone= " + telephone);
                   }
               } catch (Exception e) {
                   String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                   e.toString();
                   System.out.println(response);
               }
           }
       });


       // Always returns null; callers read the profile from the fields once the callback has run.
       return null;
   }

    /**
     * Sends report filters to /FillStateAll and stores the first status in stateStatus, the field
     * fillallstate also writes.
     */
    public String RegStatusRptStateWiseEmitra(String Event, String AreaType, String LockType, String dateFrom, String DateTo) {
       HashMap<String, String> headers = new HashMap<>();
       headers.put("Content-Type", "application/json; charset=UTF-8");

       // Like RegStatusRptStateWiseHosp, the body carries only the filter strings and UserId.
       String requestBody = "{\"Event\": \"" + Event + "\",\"AreaType\": \"" + AreaType + "\",\"LockType\": \"" + LockType + "\",\"DateFrom\": \"" + dateFrom + "\",\"DateTo\": \"" + DateTo + "\",\"UserId\": \"mapp\"}";

       new ApiCaller("/FillStateAll", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
           @Override
           public void onResponse(String response) {
               try {
                   System.out.println("Raw API Response: " + response);
                   if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                       if (response.startsWith("\"") && response.endsWith("\"")) {
                           response = response.substring(1, response.length() - 1);
                           response = response.replace("\\\"", "\"");
                       }

                       System.out.println("Cleaned-up API Response: " + response);
                       JSONArray jsonArray = new JSONArray(response);

                       // Writing stateStatus here changes what a later fillallstate call returns
                       // if its own reply is skipped.
                       stateStatus = jsonArray.getJSONObject(0).getString("status");
                       System.out.println("statusstateAll = " + stateStatus);
                   }
               } catch (Exception e) {
                   String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                   e.toString();
                   System.out.println(response);
               }
           }
       });
       // Always returns null; the result is only available through stateStatus.
       return null;
    }

    /**
     * Sends report filters to /FillStateAll and returns either a status code or the reply text,
     * depending on the first row's status.
     */
    public String RegStatusRptStateWisePublic(String Event, String AreaType, String LockType, String dateFrom, String DateTo) {
       HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = "{\"Event\": \"" + Event + "\",\"AreaType\": \"" + AreaType + "\",\"LockType\": \"" + LockType + "\",\"DateFrom\": \"" + dateFrom + "\",\"DateTo\": \"" + DateTo + "\",\"UserId\": \"mapp\"}";

        new ApiCaller("/FillStateAll", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);

                        // The whole cleaned text is stored first, so it is the result unless a
                        // status branch below replaces it.
                        responseBody = response;

                        //Parsing the JSON Array
                        JSONArray jsonArray = new JSONArray(responseBody);

                        // This writes the shared status field, the same one FillDistrictAll and
                        // GetProfileInfo use.
                        status = jsonArray.getJSONObject(0).getString("status");
                        System.out.println("statusBlock = " + status);

                        // For "3" and "2" the result becomes just that code; for "1" or any other
                        // value the array text is left in place. For example, [{"status":"3"}]
                        // gives "3", and [{"status":"1","x":"y"}] gives that whole text.
                        if(status.equals("3")){
                            responseBody = "3";
                        } else if(status.equals("1")){

                        } else if (status.equals("2")){
                            responseBody = "2";
                        }
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        // Returns the code or text set above, or whatever responseBody held before if this reply
        // was skipped or failed.
        return responseBody;
    }

    /**
     * Requests the list of states and stores the first row's status in stateStatus.
     */
    public String fillallstate(String sid, String salt, int vcode) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // Same credentials-only body as GenerateCaptcha, sent to /FillStateAll.
        String requestBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"UserId\": \"mapp\"}";

        new ApiCaller("/FillStateAll", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty() && !response.equals("0") && !response.equals("1")) {

                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        JSONArray jsonArray = new JSONArray(response);

                        // Shared with RegStatusRptStateWiseEmitra, so the value returned below may
                        // come from either method.
                        stateStatus = jsonArray.getJSONObject(0).getString("status");
                        System.out.println("statusstateAll = " + stateStatus);
                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    System.out.println(response);
                }
            }
        });
        // Returns stateStatus as it stands once execute has returned.
        return stateStatus;
    }

    /**
     * Sends an error message to /LogError. Nothing is stored or returned; the reply is only
     * printed.
     */
    public void logError(int vcode,String errorMessage,Exception e){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // The error message is quoted so quotes or line breaks in it keep the JSON valid
        String requestBody ="{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \""+vcode+"\",\"LoginId\": \"mapp\",\"Event\": \"\",\"LocRUnit\": \"\",\"RegisNumber\": \"\",\"Year\": \"\",\"ErrorMsg\": "+JSONObject.quote(errorMessage)+",\"flag_app\": \"1\",\"Expn\":  null }";

        // The reply is parsed for printing only, and nothing in this instance changes.
        new ApiCaller("/LogError", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // This callback has no check for null, empty, "0" or "1". A null reply throws
                    // at the quote check and is handled by the catch, and "0" or "1" fails the
                    // array parse.
                    System.out.println("Raw API Response: " + response);

                    // Check if response is wrapped in additional quotes
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1); // Remove the leading and trailing quotes
                        response = response.replace("\\\"", "\""); // Replace escaped quotes with actual quotes
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    // Parse the JSON response
                    JSONArray jsonArray = new JSONArray(response);

                    // Iterate over the JSONArray and log status values
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Unlike the other callbacks, every row is visited, not just the first.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws at the first row without "status", which ends the loop
                        // and prints the catch message for that reply.
                        String status = jsonObject.getString("status");
                        System.out.println("Status: " + status);

                    }
                } catch (Exception e) {
                    String mthdName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    e.toString();
                    // Prints the reply that failed, with a prefix that marks it as an error from
                    // this callback.
                    System.out.println("Error while processing response: " + response);
                }
            }
        });

    }

}
