/*
 * Lists the names of one of three categories in a two-column grid, choosing the array from
 * G.mainCategory, which ActivityNaghmat sets before starting this screen. setupList attaches a
 * CategoryAdapter built on the items list and then refills that list. Each entry is an IdLabel
 * whose id is its index in the chosen array. notifyDataSetChanged then makes the grid redraw with
 * the new entries.
 */
package com.calrerex.taranomzekr;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ActivityNames extends Master {

    GridLayoutManager layoutManager;
    RecyclerView recyclerView;
    CategoryAdapter adapter;
    /**
     * Positions here become IdLabel ids, so reordering or inserting entries shifts the id of every
     * later name.
     */
    public String[] prophetNames = {
            "حضرت محمد (ص)", "حضرت زهرا (س)", "حضرت علی (ع)",
            "امام حسن (ع)", "امام حسین (ع)", "امام سجاد (ع)",
            "امام محمد باقر (ع)", "امام جعفر صادق (ع)", "امام موسی کاظم (ع)",
            "امام رضا (ع)", "امام جواد (ع)", "امام هادی (ع)",
            "امام حسن عسگری (ع)", "امام زمان (عج)"};

    public String[] eventNames = {
            "سیاه پوشان", "خروج از مکه ومدینه", "حضرت مسلم",
            "هلال محرم", "ورود به کربلا", "حضرت حر", "حضرت حبیب",
            "حضرت رقیه", "طفلان زینب", "حضرت عبدالله", "حضرت قاسم",
            "عطش و علی اصغر", "حضرت علی اکبر", "حضرت عباس",
            "شب عاشورا", "روز عاشورا", "وداع", "گودال",
            "شام غریبان", "بنی اسد ودفن شهدا", "دروازه کوفه",
            "مصائب شام و مجلس یزید", "اربعین", "ورود به مدینه",
            "هفتاد و دوتن", "طفلان مسلم", "حضرت زینب"};

    public String[] mourningNames = {
            "حضرت معصومه (س)", "حضرت ام البنین (س)", "حضرت حمزه (ع)",
            "حضرت سکینه (س)", "حضرت محسن (ع)", "مناجات با خدا", "ماه رمضان",
            "بقیع", "حضرت خدیجه (س)", "عرفه", "مدینه", "عتبات", "امام خمینی (ره) و شهدا",
            "مدافعان حرم"};


    /**
     * Handed to CategoryAdapter in setupList and filled only after setAdapter, which is why
     * notifyDataSetChanged follows the fill.
     */
    List<IdLabel> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names);

        initBaseViews();
        initBaseListeners();
        refreshBaseViews();
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBaseViews();
        G.currentActivity = this;
        G.appContext = this;
    }

    private void setupList() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // Tells RecyclerView that its own size does not change with adapter content, so item
        // changes skip a full relayout of the list.
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(items);
        // Set before setAdapter so the adapter has its item layout when the first rows are bound.
        adapter.layoutId = R.layout.rv_item_names;
        recyclerView.setAdapter(adapter);

        // Clearing first keeps a second call from appending a duplicate copy of the names.
        items.clear();

        // Any value other than 0, 1 or 2 leaves the grid empty. Case 1, for example, adds 27
        // entries with ids 0 to 26, and cases 0 and 2 add 14 each.
        switch (G.mainCategory) {
            case 0: {
                for (int i = 0; i < prophetNames.length; i++) {
                    items.add(new IdLabel(i, prophetNames[i]));
                }
                break;
            }
            case 1: {
                for (int i = 0; i < eventNames.length; i++) {
                    items.add(new IdLabel(i, eventNames[i]));
                }
                break;
            }
            case 2: {
                for (int i = 0; i < mourningNames.length; i++) {
                    items.add(new IdLabel(i, mourningNames[i]));
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
