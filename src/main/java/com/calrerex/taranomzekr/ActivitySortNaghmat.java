/*
 * Shows up to six sub-category rows for the current G.mainCategory and G.category, hides the rows
 * that don't apply, and opens ActivitySounds for the row that is tapped. The choice is passed
 * through the static G.subCategory rather than intent extras, and ActivitySounds reads it when
 * building its request. Row indices 0 to 5 map directly to sub-category values 0 to 5. onResume
 * also sets G.currentActivity and G.appContext to this screen.
 */
package com.calrerex.taranomzekr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class ActivitySortNaghmat extends Master{
    LinearLayout row0,row1, row2, row3, row4, row5;

    /**
     * sets the rows' visibility and assigns the click listeners to the views
     */
    private void setupViews() {
        row0 = (LinearLayout) findViewById(R.id.linear0);
        row1 = (LinearLayout) findViewById(R.id.linear1);
        row2 = (LinearLayout) findViewById(R.id.linear2);
        row3 = (LinearLayout) findViewById(R.id.linear3);
        row4 = (LinearLayout) findViewById(R.id.linear4);
        row5 = (LinearLayout) findViewById(R.id.linear5);
        // Rows not hidden here keep the visibility set in the layout, and main categories other
        // than 0, 1 and 2 change nothing.
        switch (G.mainCategory) {
            case 0:
                // Under main category 0, category 13 leaves only rows 0 and 3; every other
                // category keeps all rows.
                if (G.category ==13) {
                    row1.setVisibility(View.GONE);
                    row2.setVisibility(View.GONE);
                    row4.setVisibility(View.GONE);
                    row5.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Under main category 1, row 0 is shown for categories 7, 11, 12, 13 and 26 and
                // hidden for every other one; rows 1 to 5 are left as they are.
                if (G.category ==13 || G.category==12 || G.category==11 || G.category==26
                        || G.category==7 )
                      row0.setVisibility(View.VISIBLE);
                else
                    row0.setVisibility(View.GONE);
                break;
            case 2:
                // Under main category 2, category 0 keeps every row, categories 5, 6 and 9 leave
                // only row 3, and any other category hides only row 0.
                if (G.category ==0) {
                    break;
                } else if (G.category ==5||G.category ==6 ||G.category ==9) {
                    row0.setVisibility(View.GONE);
                    row1.setVisibility(View.GONE);
                    row2.setVisibility(View.GONE);
                    row4.setVisibility(View.GONE);
                    row5.setVisibility(View.GONE);
                } else {
                    row0.setVisibility(View.GONE);
                    break;
                }

        }

        // Each listener writes its row index into G.subCategory just before starting
        // ActivitySounds; tapping row 4, for example, makes the next request carry sub_cat=4.
        row0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivitySounds.class);
                G.subCategory = 0;
                startActivity(intent);
            }
        });
        row1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivitySounds.class);
                G.subCategory = 1;
                startActivity(intent);
            }
        });
        row2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivitySounds.class);
                G.subCategory = 2;
                startActivity(intent);
            }
        });
        row3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivitySounds.class);
                G.subCategory = 3;
                startActivity(intent);
            }
        });
        row4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivitySounds.class);
                G.subCategory = 4;
                startActivity(intent);
            }
        });
        row5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivitySounds.class);
                G.subCategory = 5;
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naghmat_sort);
        setupViews();
        // The base views of Master are set up after this screen's rows have been bound.
        initBaseViews(); initBaseListeners(); refreshBaseViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        G.currentActivity = this;
        G.appContext = this;
    }
}
