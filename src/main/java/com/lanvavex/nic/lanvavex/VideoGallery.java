/*
 * Reads the bundled help_videos.json array once in onCreate into two index-aligned lists, the
 * display rows and their links. It then lists the rows and opens the link of the tapped row with
 * ACTION_VIEW.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the help videos of assets/help_videos.json (name, description, link), each row a
 * PdfDetails; a tap hands the video's link to the system's viewer.
 */
public class VideoGallery extends AppCompatActivity {
    /**
     * Row i of videos and link i of links come from the same JSON item, so both must be appended
     * together.
     */
    List<PdfDetails> videos = new ArrayList<>();
    List<String> links = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        this.setTitle("Civil Registration System Rajasthan");
        try (InputStream in = getAssets().open("help_videos.json")) {
            // The \A delimiter makes Scanner return the whole stream as one token; a missing name,
            // description or link key throws and fails onCreate.
            JSONArray items = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                videos.add(new PdfDetails(item.getString("name"), item.getString("description")));
                links.add(item.getString("link"));
            }
        } catch (Exception e) {
            // The file is part of the app, so this is a fault of the build.
            throw new IllegalStateException("help_videos.json: " + e, e);
        }
        ListView videoList = findViewById(R.id.videolist);
        // ArrayAdapter shows each PdfDetails by its toString().
        videoList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, videos));
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes links directly because the adapter lists videos in the same
                // order.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
            }
        });
    }
}
