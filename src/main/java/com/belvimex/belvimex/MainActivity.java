/*
 * Runs the home screen. The search button sends the field's text as the "word" extra to
 * SearchActivity. Each tab button swaps a new fragment into R.id.main_container with one replace
 * transaction. Top 100 is added only on a fresh start; after recreation the fragment manager
 * restores whichever tab was showing.
 */
package com.belvimex.belvimex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.belvimex.belvimex.activities.SearchActivity;
import com.belvimex.belvimex.fragment.MyMusicFragment;
import com.belvimex.belvimex.fragment.MyVideoFragment;
import com.belvimex.belvimex.fragment.Top100Fragment;

/**
 * The main screen: a search field that opens SearchActivity, and the Top 100, My videos and My
 * music tabs shown one at a time in the container.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText searchWord;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        searchWord = (EditText) findViewById(R.id.main_search_word);
        findViewById(R.id.main_search_btn).setOnClickListener(this);
        findViewById(R.id.main_tab_top100).setOnClickListener(this);
        findViewById(R.id.main_tab_video).setOnClickListener(this);
        findViewById(R.id.main_tab_music).setOnClickListener(this);
        // A non-null bundle means the activity is being recreated and the fragment manager brings
        // back the previous tab itself; adding Top 100 here would replace that restored tab.
        if (bundle == null)
            showTab(new Top100Fragment());
    }

    private void showTab(Fragment fragment) {
        // replace removes the fragment already in the container, so one tab lives there at a time.
        // The transaction is not added to the back stack, so Back does not step through earlier
        // tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_search_btn:
                Intent intent = new Intent(this, SearchActivity.class);
                // The text is read at tap time, not when the field changes.
                intent.putExtra("word", searchWord.getText().toString());
                startActivity(intent);
                break;
            case R.id.main_tab_top100:
                showTab(new Top100Fragment());
                break;
            case R.id.main_tab_video:
                showTab(new MyVideoFragment());
                break;
            case R.id.main_tab_music:
                showTab(new MyMusicFragment());
                break;
        }
    }
}
