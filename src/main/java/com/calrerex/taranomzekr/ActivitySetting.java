/*
 * A settings screen with three groups of three options, pen, size and color, each stored as an int
 * from 1 to 3 under the keys "pen", "size" and "color" in G.preferences. initViews marks the
 * current choice in each group by giving it R.color.color2, and the other two keep their normal
 * color. A click stores the new choice, recolors its group and commits at once. A card clears the
 * cached .json files from G.cacheDirPath. When the screen was opened with extras, pressing back
 * first starts ActivityDetailsSounds with the sound and pack ids that class keeps in static
 * fields.
 */
package com.calrerex.taranomzekr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;

public class ActivitySetting extends Master {


    /**
     * The views are named group plus index, pen1 to color3, so that a stored index can be turned
     * back into its view id with getIdentifier.
     */
    TextView pen1View,pen2View,pen3View,size1View,size2View,size3View,color1View,color2View,color3View;
    /**
     * One editor, created in initViews, is shared by all nine click listeners; each listener
     * commits its own change.
     */
    SharedPreferences.Editor prefsEditor;
    CardView cardOff;

    private void initViews()
    {

        pen1View = (TextView) findViewById(R.id.pen1);
        pen2View = (TextView) findViewById(R.id.pen2);
        pen3View = (TextView) findViewById(R.id.pen3);
        size1View = (TextView) findViewById(R.id.size1);
        size2View = (TextView) findViewById(R.id.size2);
        size3View = (TextView) findViewById(R.id.size3);
        color1View = (TextView) findViewById(R.id.color1);
        color2View = (TextView) findViewById(R.id.color2);
        color3View = (TextView) findViewById(R.id.color3);

        cardOff = (CardView) findViewById(R.id.card_off);
        // Deletes every file ending in ".json" in the cache directory; files with other endings
        // are kept.
        cardOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // removes the cached .json files
                try {
                    File dir = new File(G.cacheDirPath);

                    // listFiles with a filter returns only the names that pass accept, so the loop
                    // below touches nothing else in the folder.
                    File[] jsonFiles = dir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.endsWith(".json");
                        }
                    });

                    for (File jsonFile: jsonFiles)
                    {
                        jsonFile.delete();
                    }
                }
                catch (Exception ax)
                {

                }

                // The toast follows the try/catch, so it is shown whether or not the deletion
                // succeeded.
                G.showToast("اطلاعات حذف شدند.");
            }
        });

        // The three pen options preview their style in the same font, as bold, normal and italic.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/iransanlight.ttf");
        pen1View.setTypeface(typeface, Typeface.BOLD);
        pen2View.setTypeface(typeface, Typeface.NORMAL);
        pen3View.setTypeface(typeface, Typeface.ITALIC);

        // With no stored value, option 2 is highlighted, which matches the default of 2 passed to
        // getInt in the else branch.
        if (!G.preferences.contains("pen")) {
            pen2View.setTextColor(getResources().getColor(R.color.color2));
        }
        else
        {
            // The stored index is appended to the group name; for example, a stored pen value of 3
            // gives "pen3", which resolves to R.id.pen3. This relies on the value staying between
            // 1 and 3.
            String viewId = "pen" + G.preferences.getInt("pen",2);
            TextView view = (TextView) findViewById(getResources().getIdentifier(viewId, "id", getPackageName()));
            view.setTextColor(getResources().getColor(R.color.color2));
        }

        if (!G.preferences.contains("color")) {
            color2View.setTextColor(getResources().getColor(R.color.color2));
        }
        else
        {
            String viewId = "color" + G.preferences.getInt("color",2);
            TextView view = (TextView) findViewById(getResources().getIdentifier(viewId, "id", getPackageName()));
            view.setTextColor(getResources().getColor(R.color.color2));
        }

        if (!G.preferences.contains("size")) {
            size2View.setTextColor(getResources().getColor(R.color.color2));
        }
        else
        {
            String viewId = "size" + G.preferences.getInt("size",2);
            TextView view = (TextView) findViewById(getResources().getIdentifier(viewId, "id", getPackageName()));
            view.setTextColor(getResources().getColor(R.color.color2));
        }

        // The editor is created here, before any listener below can run and use it.
        prefsEditor = G.preferences.edit();

        pen1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each listener repeats one pattern: store the index, paint the chosen view with
                // color2, reset its two siblings to text_color, then commit so the choice persists
                // at once.
                prefsEditor.putInt("pen", 1);
                pen1View.setTextColor(getResources().getColor(R.color.color2));
                pen3View.setTextColor(getResources().getColor(R.color.text_color));
                pen2View.setTextColor(getResources().getColor(R.color.text_color));
                prefsEditor.commit();
            }
        });

        pen2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("pen", 2);
                pen2View.setTextColor(getResources().getColor(R.color.color2));
                pen3View.setTextColor(getResources().getColor(R.color.text_color));
                pen1View.setTextColor(getResources().getColor(R.color.text_color));
                prefsEditor.commit();
            }
        });

        pen3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("pen", 3);
                pen3View.setTextColor(getResources().getColor(R.color.color2));
                pen2View.setTextColor(getResources().getColor(R.color.text_color));
                pen1View.setTextColor(getResources().getColor(R.color.text_color));
                prefsEditor.commit();
            }
        });

        // The size listeners follow the pen pattern under the key "size".
        size1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("size", 1);
                size1View.setTextColor(getResources().getColor(R.color.color2));
                size2View.setTextColor(getResources().getColor(R.color.text_color));
                size3View.setTextColor(getResources().getColor(R.color.text_color));
                prefsEditor.commit();
            }
        });

        size2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("size", 2);
                size2View.setTextColor(getResources().getColor(R.color.color2));
                size3View.setTextColor(getResources().getColor(R.color.text_color));
                size1View.setTextColor(getResources().getColor(R.color.text_color));
                prefsEditor.commit();
            }
        });

        size3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("size", 3);
                size3View.setTextColor(getResources().getColor(R.color.color2));
                size2View.setTextColor(getResources().getColor(R.color.text_color));
                size1View.setTextColor(getResources().getColor(R.color.text_color));
                prefsEditor.commit();
            }
        });

        // The color listeners follow the same pattern under the key "color".
        color1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("color", 1);
                color1View.setTextColor(getResources().getColor(R.color.color2));
                color2View.setTextColor(getResources().getColor(R.color.text_color));
                color3View.setTextColor(getResources().getColor(R.color.text_color));
                prefsEditor.commit();
            }
        });

        color2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("color", 2);
                color2View.setTextColor(getResources().getColor(R.color.color2));
                color3View.setTextColor(getResources().getColor(R.color.text_color));
                color1View.setTextColor(getResources().getColor(R.color.text_color));
                prefsEditor.commit();
            }
        });

        color3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("color", 3);
                color3View.setTextColor(getResources().getColor(R.color.color2));
                color2View.setTextColor(getResources().getColor(R.color.text_color));
                color1View.setTextColor(getResources().getColor(R.color.text_color));
                prefsEditor.commit();
            }
        });

    }

    /**
     * Holds the launch intent's extras; a non-null value means back navigation should return to
     * ActivityDetailsSounds.
     */
    Bundle extras;

    @Override
    public void onBackPressed() {
        // When extras exist, the sound screen is started with the static soundId and packId and
        // this screen is finished. super.onBackPressed still runs afterwards in both cases.
        if (extras != null) {
            Intent intent = new Intent(this, ActivityDetailsSounds.class);
            intent.putExtra("ID", ActivityDetailsSounds.soundId);
            intent.putExtra("PACK_ID", ActivityDetailsSounds.packId);
            startActivity(intent);
            finish();
        }

        G.currentActivity = this;

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        // The extras are captured before initViews so that onBackPressed can check them later.
        extras = getIntent().getExtras();

        // setContentView must come first, because initViews looks up every view in the inflated
        // layout.
        initViews();

        initBaseViews();
        initBaseListeners();
        refreshBaseViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The base views are refreshed on every resume, not just on create, and G is pointed at
        // this activity as the current one and the app context.
        refreshBaseViews();
        G.currentActivity = this;
        G.appContext = this;
    }
}
