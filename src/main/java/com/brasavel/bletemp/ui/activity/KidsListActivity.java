/*
 * Lists all stored children and lets the user go back or add a new one. The list is rebuilt from
 * the database on every onResume, so adds, saves and deletes made in KidsInfoActivity show up when
 * that screen closes. Each rebuild creates a new KidsAdapter and gives it the same
 * KidsChangeListener created once in onCreate.
 */
package com.brasavel.bletemp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brasavel.bletemp.BleTempApplication;
import com.brasavel.bletemp.R;
import com.brasavel.bletemp.database.SensorDao;
import com.brasavel.bletemp.model.KidInfo;
import com.brasavel.bletemp.ui.adapter.KidsAdapter;

import java.util.List;

/**
 * 儿童列表Activity<br/>
 * A {@link TitleBarActivity}
 */
public class KidsListActivity extends TitleBarActivity {

    private final String tag = KidsListActivity.class.getSimpleName();

    /**
     * 儿童列表
     */
    protected ListView kidListView;

    private KidsAdapter kidsAdapter;

    /**
     * 数据库操作
     */
    private SensorDao kidDatabase;

    /**
     * 小孩改变监听
     */
    private KidsChangeListener kidsChangeListener;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitleText(R.string.kids_list);
        setContentLayout(R.layout.fragment_kids_list);
        initTitleBars();
        kidDatabase = BleTempApplication.getDbHelper();
        kidListView = (ListView) findViewById(R.id.kid_list);
        // Created once and reused by every adapter that refreshKidList builds.
        kidsChangeListener = new KidsChangeListener(KidsListActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate picks up changes made on screens opened from
        // this one.
        refreshKidList();
    }

    /**
     * 初始化标题
     */
    private void initTitleBars() {
        setLeftBackButton();
        setRightAddButton();
    }

    /**
     * 设置右按钮为“添加”
     */
    private void setRightAddButton() {
        ImageView rightAddButton = new ImageView(this);
        rightAddButton.setImageResource(R.drawable.button_title_right_add_kid);
        rightAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KidsListActivity.this, KidsInfoActivity.class);
                // "add_kid" makes KidsInfoActivity show a blank child with id -1.
                intent.putExtra("operation_type", "add_kid");
                startActivity(intent);
            }
        });
        titleBar.setRightView(rightAddButton);
    }

    public void refreshKidList() {
        // Each call queries all kids and builds a new adapter over them, and the list then scrolls
        // back to the top.
        List<KidInfo> kidInfoDTOs = kidDatabase.getAllKids();
        kidsAdapter = new KidsAdapter(context, kidInfoDTOs);
        if (kidsAdapter != null) {
            kidsAdapter.setKidsChangeListener(kidsChangeListener);
        }
        kidListView.setAdapter(kidsAdapter);
        //滚动到顶部
        kidListView.setSelection(0);
    }

    /**
     * 设置标题左按钮为“返回”<br/>
     * 按钮点击后触发 对应处理
     */
    @Override
    public void setLeftBackButton() {
        // Overrides the title bar's back button so that it simply finishes this activity.
        ImageView leftBackButton = new ImageView(this);
        leftBackButton.setImageResource(R.drawable.button_title_left_back);
        leftBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setLeftView(leftBackButton);
    }
}
