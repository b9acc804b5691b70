package com.oblafen.Parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Picks the province short name that starts a plate. Extra "select_short_name" is the current
 * one (shown checked); the chosen one goes back as "short_name".
 */
public class ShortNameList extends Activity {

    private static final String[] SHORT_NAMES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤",
            "青", "藏", "川", "宁", "琼"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, SHORT_NAMES));
        CharSequence selected = getIntent().getCharSequenceExtra("select_short_name");
        if (selected != null) {
            for (int i = 0; i < SHORT_NAMES.length; i++) {
                if (SHORT_NAMES[i].contentEquals(selected)) {
                    listView.setItemChecked(i, true);
                    listView.setSelection(i);
                }
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("short_name", SHORT_NAMES[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
