/*
 * Records five seconds of microphone audio to a raw PCM file, wraps it as WAV, and sends it to a
 * speech-recognition pipeline service, showing the recognized text in a TextView.
 * recordAndSendAudio is the only public entry point: it starts an AudioRecord and a background
 * thread that drains it into rawFileName. After 5 seconds a Handler stops recording, converts the
 * raw file to WAV through WavUtils and posts the WAV as Base64. The shared isRecording flag is
 * what ends the writer thread's loop. The reply arrives on an OkHttp thread and is moved to the
 * view's thread with textView.post before the text is set.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioProcessor
{
    /**
     * These values must agree with the AudioRecord setup and with the samplingRate 16000 in the
     * request. BITS_PER_SAMPLE goes to WavUtils for the header.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    private final Context context;
    private final String rawFileName;
    private final String wavFileName;
    private final boolean permissionToRecordAccepted;
    private final String apiUrl = "https://dhruva-api.bhashini.gov.in/services/inference/pipeline";
    private final String authHeader = "YOUR_API_KEY";
    private final OkHttpClient client = new OkHttpClient();

    private AudioRecord recorder;
    private Thread recordingThread;
    /**
     * Set to true before the writer thread starts so its loop runs, and set to false in
     * stopRecording to end that loop; volatile so the writer thread sees the change.
     */
    private volatile boolean isRecording = false;

    public AudioProcessor(Context context, String rawFileName, String wavFileName, boolean permissionToRecordAccepted) {
        this.context = context;
        this.rawFileName = rawFileName;
        this.wavFileName = wavFileName;
        this.permissionToRecordAccepted = permissionToRecordAccepted;
    }

    /**
     * Reads the whole WAV into memory in 1 KB chunks. Five seconds at 16000 samples per second,
     * mono and 16-bit, is about 160,000 bytes of samples, and Base64 makes the text about a third
     * longer. NO_WRAP keeps the text on one line so it can sit inside the JSON string.
     */
    private void convertAudioToBase64AndSend(TextView textView, String ServiceID) throws IOException {
        File wavFile = new File(wavFileName);
        try (FileInputStream fis = new FileInputStream(wavFile);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = fis.read(buf)) != -1) {
                bos.write(buf, 0, bytesRead);
            }
            String audioContent = android.util.Base64.encodeToString(bos.toByteArray(), android.util.Base64.NO_WRAP);
            sendAudioToApi(audioContent, textView, ServiceID);
        }
    }

    private void sendAudioToApi(String audioContent, TextView textView, String serviceText) {
        // Asks for a single "asr" task with the source language fixed to "en". The serviceText
        // argument becomes serviceId.
        String json = "{\n"
                + "    \"pipelineTasks\": [\n"
                + "        {\n"
                + "            \"taskType\": \"asr\",\n"
                + "            \"config\": {\n"
                + "                \"language\": {\n"
                + "                    \"sourceLanguage\": \"en\"\n"
                + "                },\n"
                + "                \"serviceId\": \"" + serviceText + "\",\n"
                + "                \"audioFormat\": \"wav\",\n"
                + "                \"samplingRate\": 16000\n"
                + "            }\n"
                + "        }\n"
                + "    ],\n"
                + "    \"inputData\": {\n"
                + "        \"audio\": [\n"
                + "            {\n"
                + "                \"audioContent\": \"" + audioContent + "\"\n"
                + "            }\n"
                + "        ]\n"
                + "    }\n"
                + "}";

        RequestBody body = RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));

        Request request = new Request.Builder()
                .url(apiUrl)
                .addHeader("Accept", "*/*")
                .addHeader("User-Agent", "Thunder Client (https://www.thunderclient.com)")
                .addHeader("Authorization", authHeader)
                .post(body)
                .build();

        // enqueue returns at once and the callbacks run later on an OkHttp thread. onFailure does
        // nothing, so the TextView keeps its previous text.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read here, off the UI thread, before posting, because string()
                    // does blocking I/O and the body can be read only once.
                    String responseData = response.body().string();
                    textView.post(() ->
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // The result is taken from pipelineResponse[0].output[0].source. If
                            // any of these keys is missing, a JSONException is thrown and the view
                            // is left unchanged.
                            JSONArray pipelineResponse = jsonObject.getJSONArray("pipelineResponse");
                            JSONObject taskResponse = pipelineResponse.getJSONObject(0);
                            JSONArray outputArray = taskResponse.getJSONArray("output");
                            JSONObject outputObject = outputArray.getJSONObject(0);
                            String source = outputObject.getString("source");
                            textView.setText(source);
                        }
                        catch (JSONException e)
                        {
                        }
                    });
                } else {
                    response.close();
                }
            }
        });
    }

    private void stopRecording()
    {
        // The null check turns a second call into a no-op, because recorder is cleared at the end
        // of the block.
        if (recorder != null) {
            // Cleared first so the writer thread's loop stops; stop ends a read in progress, and the
            // writer is waited for, so the recorder is released and the raw file complete only
            // after its last read and write.
            isRecording = false;
            recorder.stop();
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
            }
            recorder.release();
            recorder = null;
            recordingThread = null;
            Toast.makeText(context, "Recording stopped", Toast.LENGTH_SHORT).show();

            try {
                // Runs after the recorder is released and builds the WAV from the raw file that
                // the writer thread filled and closed.
                WavUtils.rawToWave(new File(rawFileName), new File(wavFileName), SAMPLE_RATE, CHANNELS, BITS_PER_SAMPLE);
            } catch (IOException e) {
            }
        }
    }

    private void writeAudioDataToFile() {
        // 4096 bytes is 2048 sixteen-bit samples, about 128 ms of audio at 16000 Hz.
        byte[] data = new byte[4096];
        try (FileOutputStream fos = new FileOutputStream(rawFileName)) {
            while (isRecording) {
                int read = recorder.read(data, 0, data.length);
                // Only the bytes read are written; error codes (negative) are skipped and the loop
                // tries again.
                if (read > 0) {
                    fos.write(data, 0, read);
                }
            }
        } catch (IOException e) {
        }
    }

    public void recordAndSendAudio(TextView textView, String ServiceID)
    {
        if (!permissionToRecordAccepted)
        {
            Toast.makeText(context, "Permissions not granted", Toast.LENGTH_SHORT).show();
            return;
        }
        // A recording already running keeps its recorder; it ends and is sent when its five
        // seconds are up.
        if (recorder != null) {
            return;
        }


        // Asks the device for the smallest buffer that works with this rate and format, and uses
        // it as the AudioRecord buffer size.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        recorder.startRecording();
        isRecording = true;
        // The writer runs on its own thread so that the blocking recorder.read calls stay off the
        // caller's thread.
        recordingThread = new Thread(() -> writeAudioDataToFile(), "AudioRecorder Thread");
        recordingThread.start();
        Toast.makeText(context, "Recording started", Toast.LENGTH_SHORT).show();

        // After a fixed 5000 ms, stopRecording and the upload run one after the other in the same
        // task, so the WAV file is written before it is read.
        new Handler().postDelayed(() -> {
            stopRecording();
            try
            {
                convertAudioToBase64AndSend(textView, ServiceID);
            }
            catch (IOException e)
            {
            }
        }, 5000);
    }
}
