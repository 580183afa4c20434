/*
 * Shows disease and medicine knowledge read from bundled JSON assets, split across four tabs.
 * During initViews, three JSON arrays are loaded into raw lists (diseases, medicine cards,
 * medicines). The diseases and the cards are turned into row maps for two SimpleAdapters, which
 * are bound to a list and a grid. Tapping a row passes the matching model objects as Serializable
 * extras to DiseaseActivity or MedicineActivity. The tab bar sets which of four ScrollViews is
 * visible and which tab has the pressed background; tabs 3 and 4 are hidden unless the device
 * language is Chinese.
 */
package com.brasavel.bletemp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.brasavel.bletemp.R;
import com.brasavel.bletemp.model.DiseaseInfo;
import com.brasavel.bletemp.model.Medicine;
import com.brasavel.bletemp.model.MedicineCard;
import com.brasavel.bletemp.util.JsonAssetUtil;
import com.brasavel.bletemp.util.ListViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疾病知识分类
 */
public class KnowledgeMainActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Four tab headers. onClick gives the tapped one tab_item_bg_pressed and the others
     * tab_item_bg_normal.
     */
    private LinearLayout tabKnowledge1;
    private LinearLayout tabKnowledge2;
    private LinearLayout tabKnowledge3;
    private LinearLayout tabKnowledge4;

    /**
     * Raw lists filled once in initViews. Grid and list positions index straight into them, so
     * they must keep the asset order.
     */
    List diseases = new ArrayList();
    List medicineCards = new ArrayList();
    List medicines = new ArrayList();

    private ListView diseaseList;
    private GridView medicineGrid;

    /**
     * Content panes switched by onClick, one per tab, in the same order as tabKnowledge1 to
     * tabKnowledge4.
     */
    private ScrollView clfsView;
    private ScrollView wljwView;
    private ScrollView tsyView;
    private ScrollView fsxgjbView;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.setting_item_knowledge);
        setContentLayout(R.layout.layout_knowledge);
        setupTitleBar();
        // Must be set before initViews, which passes it to the medicine adapter.
        context = this;
        initViews(savedInstanceState);
    }

    private void setupTitleBar() {
        setLeftBackButton();
    }

    private void initViews(Bundle savedInstanceState) {
        tabKnowledge1 = (LinearLayout) findViewById(R.id.knowledge_1);
        tabKnowledge1.setOnClickListener(this);
        // Tab 1 starts out highlighted.
        tabKnowledge1.setBackgroundResource(R.color.tab_item_bg_pressed);

        tabKnowledge2 = (LinearLayout) findViewById(R.id.knowledge_2);
        tabKnowledge2.setOnClickListener(this);

        tabKnowledge3 = (LinearLayout) findViewById(R.id.knowledge_3);
        tabKnowledge3.setOnClickListener(this);
        // Tabs 3 and 4 appear only when the default locale's language code is "zh"; in any other
        // language they are removed from the layout with GONE.
        if (!Locale.getDefault().getLanguage().equals("zh")) {
            tabKnowledge3.setVisibility(View.GONE);
        }

        tabKnowledge4 = (LinearLayout) findViewById(R.id.knowledge_4);
        tabKnowledge4.setOnClickListener(this);
        if (!Locale.getDefault().getLanguage().equals("zh")) {
            tabKnowledge4.setVisibility(View.GONE);
        }

        clfsView = (ScrollView) findViewById(R.id.knowledge_clfs);
        wljwView = (ScrollView) findViewById(R.id.knowledge_wljw);
        tsyView = (ScrollView) findViewById(R.id.knowledge_tsy);
        fsxgjbView = (ScrollView) findViewById(R.id.knowledge_fsxgjb);

        // The data must be loaded before the adapters are built, because buildMedicineData and
        // buildDiseaseData read these lists.
        loadDiseases();
        loadMedicineCards();
        loadMedicines();

        //药品
        medicineGrid = (GridView) findViewById(R.id.gridView);
        //创建一个简单适配器，把数据渲染成自定义的视图
        SimpleAdapter medicineAdapter = new SimpleAdapter(context, buildMedicineData(), R.layout.medicine_card_list_row, new String[]{"m_name", "m_adapter",
                "m_comName", "m_comment"},
                new int[]{R.id.m_name, R.id.m_adapter, R.id.m_comName, R.id.m_comment});
        // The keys m_name, m_adapter, m_comName and m_comment fill the row views R.id.m_name,
        // m_adapter, m_comName and m_comment, paired in array order.
        medicineGrid.setAdapter(medicineAdapter);
        //实现点击跳转
        medicineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The same position indexes both medicineCards and medicines, so the medicine_card
                // and medicine assets must list the same medicines in the same order.
                openMedicineDetail((MedicineCard) medicineCards.get(position), (Medicine) medicines.get(position), position);
            }
        });
        ListViewUtil.setListViewHeight(medicineGrid);
        //疾病列表
        diseaseList = (ListView) findViewById(R.id.listView);
        //创建一个simpleAdapter
        SimpleAdapter diseaseAdapter = new SimpleAdapter(this, buildDiseaseData(), R.layout.disease_list_row, new String[]{"info", "img"}, new
                int[]{R.id.info, R.id.img});
        //为ListView绑定点击事件监听
        diseaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position maps to diseases because buildDiseaseData adds exactly one row
                // per disease, in list order.
                openDiseaseDetail((DiseaseInfo) diseases.get(position));
            }
        });
        //为ListView绑定adapter
        diseaseList.setAdapter(diseaseAdapter);

        ListViewUtil.setListViewHeight(diseaseList);
    }

    /**
     * The whole DiseaseInfo travels to DiseaseActivity as a Serializable extra under the key
     * "DiseaseInfo".
     */
    private void openDiseaseDetail(DiseaseInfo disease) {
        Intent intent = new Intent();
        intent.setClass(this, DiseaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DiseaseInfo", disease);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sends the card, the full medicine record and the grid position under "MedicineCard",
     * "Medicine" and "id".
     */
    final void openMedicineDetail(MedicineCard medicineCard, Medicine medicine, int index) {
        Intent intent = new Intent();
        intent.setClass(this, MedicineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MedicineCard", medicineCard);
        bundle.putSerializable("Medicine", medicine);
        bundle.putInt("id", index);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private List buildDiseaseData() {
        // One row map per disease: the name goes under "info", and the arrow drawable id goes
        // under "img" for the row's image view.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < diseases.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("info", ((DiseaseInfo) diseases.get(i)).getName());
            map.put("img", R.drawable.icon_arrow2);
            list.add(map);
        }
        return list;
    }

    private List buildMedicineData() {
        // One row per card. Adapter, common name and comment get fixed label prefixes, so an
        // adapter value X is shown as 适用：X.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < medicineCards.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("m_name", ((MedicineCard) medicineCards.get(i)).getName());
            map.put("m_adapter", "适用：" + ((MedicineCard) medicineCards.get(i)).getAdapter());
            map.put("m_comName", "别名：" + ((MedicineCard) medicineCards.get(i)).getComName());
            map.put("m_comment", "评价：" + ((MedicineCard) medicineCards.get(i)).getComment());
            list.add(map);
        }
        return list;
    }

    private void loadMedicineCards() {
        // Reads the "medicine_card" asset through JsonAssetUtil. Each element is expected to be an
        // object with the string fields name, comName, adapter and comment.
        JSONArray jsonArray = JsonAssetUtil.getJsonArray(this, "medicine_card");
        for (int i = 0; i < jsonArray.length(); i++) {
            // getString throws JSONException for a missing key. An element lacking any field is
            // therefore logged and skipped whole instead of being added half-filled.
            try {
                MedicineCard medicineCard = new MedicineCard();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                if (name != null) {
                    medicineCard.setName(name);
                }
                String comName = jsonObject.getString("comName");
                if (comName != null) {
                    medicineCard.setComName(comName);
                }
                String adapter = jsonObject.getString("adapter");
                if (adapter != null) {
                    medicineCard.setAdapter(adapter);
                }
                String comment = jsonObject.getString("comment");
                if (comment != null) {
                    medicineCard.setComment(comment);
                }

                medicineCards.add(medicineCard);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void loadDiseases() {
        // Same per-element pattern for the "disease" asset; an element that fails on any key is
        // logged and left out.
        JSONArray jsonArray = JsonAssetUtil.getJsonArray(this, "disease");
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                DiseaseInfo diseaseInfo = new DiseaseInfo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int id = jsonObject.getInt("id");
                // For id and incident, a value of 0 skips the setter, so the DiseaseInfo keeps the
                // value it was constructed with.
                if (id != 0) {
                    diseaseInfo.setId(id);
                }
                String commonSymptom = jsonObject.getString("commonSymptom");
                if (commonSymptom != null) {
                    diseaseInfo.setCommonSymptom(commonSymptom);
                }
                String desc = jsonObject.getString("desc");
                if (desc != null) {
                    diseaseInfo.setDesc(desc);
                }
                int incident = jsonObject.getInt("incident");
                if (incident != 0) {
                    diseaseInfo.setIncident(incident);
                }
                String incidentCrowd = jsonObject.getString("incidentCrowd");
                if (incidentCrowd != null) {
                    diseaseInfo.setIncidentCrowd(incidentCrowd);
                }
                String incidentSeason = jsonObject.getString("incidentSeason");
                if (incidentSeason != null) {
                    diseaseInfo.setIncidentSeason(incidentSeason);
                }
                String name = jsonObject.getString("name");
                if (name != null) {
                    diseaseInfo.setName(name);
                }
                String precautionMeasures = jsonObject.getString("precautionarMeasures");
                if (precautionMeasures != null) {
                    diseaseInfo.setPrecautionMeasures(precautionMeasures);
                }
                String prognosisMeasures = jsonObject.getString("prognosisMeasures");
                if (prognosisMeasures != null) {
                    diseaseInfo.setPrognosisMeasures(prognosisMeasures);
                }
                String treatment = jsonObject.getString("treatment");
                if (treatment != null) {
                    diseaseInfo.setTreatment(treatment);
                }

                diseases.add(diseaseInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void loadMedicines() {
        // Same per-element pattern for the "medicine" asset, whose order has to match
        // medicine_card for the grid's lookups.
        JSONArray jsonArray = JsonAssetUtil.getJsonArray(this, "medicine");
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Medicine myMedicine = new Medicine();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                if (name != null) {
                    myMedicine.setName(name);
                }
                String comName = jsonObject.getString("comName");
                if (comName != null) {
                    myMedicine.setComName(comName);
                }
                String intendPeople = jsonObject.getString("intendPepole");
                if (intendPeople != null) {
                    myMedicine.setIntendPeople(intendPeople);
                }
                String ingredient = jsonObject.getString("ingredient");
                if (ingredient != null) {
                    myMedicine.setIngredient(ingredient);
                }
                String adaptDisease = jsonObject.getString("adaptDisease");
                if (adaptDisease != null) {
                    myMedicine.setAdaptDisease(adaptDisease);
                }
                String usage = jsonObject.getString("usage");
                if (usage != null) {
                    myMedicine.setUsage(usage);
                }

                String untowardEffect = jsonObject.getString("untowardEffect");
                if (untowardEffect != null) {
                    myMedicine.setUntowardEffect(untowardEffect);
                }

                String taboo = jsonObject.getString("taboo");
                if (taboo != null) {
                    myMedicine.setTaboo(taboo);
                }
                String attention = jsonObject.getString("attention");
                if (attention != null) {
                    myMedicine.setAttention(attention);
                }
                String advantage = jsonObject.getString("advantage");
                if (advantage != null) {
                    myMedicine.setAdvantage(advantage);
                }
                String shortcoming = jsonObject.getString("shortcoming");
                if (shortcoming != null) {
                    myMedicine.setShortcoming(shortcoming);
                }
                medicines.add(myMedicine);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 设置返回按钮，返回上一个Activity
     */
    @Override
    public void setLeftBackButton() {
        //设置标题栏的左按钮
        ImageView backButton = new ImageView(this);
        // Puts a back icon in the title bar's left view; clicking it finishes this activity.
        backButton.setImageResource(R.drawable.button_title_left_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setLeftView(backButton);
    }

    /**
     * These lifecycle overrides only hand off to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each case shows its own pane, hides the other three and moves the pressed background to
        // its tab. Clicks from any view other than the four tabs reach default and change nothing.
        switch (v.getId()) {
            case R.id.knowledge_1:
                clfsView.setVisibility(View.VISIBLE);
                wljwView.setVisibility(View.GONE);
                tsyView.setVisibility(View.GONE);
                fsxgjbView.setVisibility(View.GONE);
                tabKnowledge1.setBackgroundResource(R.color.tab_item_bg_pressed);
                tabKnowledge2.setBackgroundResource(R.color.tab_item_bg_normal);
                tabKnowledge3.setBackgroundResource(R.color.tab_item_bg_normal);
                tabKnowledge4.setBackgroundResource(R.color.tab_item_bg_normal);
                break;
            case R.id.knowledge_2:
                wljwView.setVisibility(View.VISIBLE);
                clfsView.setVisibility(View.GONE);
                tsyView.setVisibility(View.GONE);
                fsxgjbView.setVisibility(View.GONE);
                tabKnowledge2.setBackgroundResource(R.color.tab_item_bg_pressed);
                tabKnowledge1.setBackgroundResource(R.color.tab_item_bg_normal);
                tabKnowledge3.setBackgroundResource(R.color.tab_item_bg_normal);
                tabKnowledge4.setBackgroundResource(R.color.tab_item_bg_normal);
                break;
            case R.id.knowledge_3:
                tsyView.setVisibility(View.VISIBLE);
                clfsView.setVisibility(View.GONE);
                wljwView.setVisibility(View.GONE);
                fsxgjbView.setVisibility(View.GONE);
                tabKnowledge3.setBackgroundResource(R.color.tab_item_bg_pressed);
                tabKnowledge1.setBackgroundResource(R.color.tab_item_bg_normal);
                tabKnowledge2.setBackgroundResource(R.color.tab_item_bg_normal);
                tabKnowledge4.setBackgroundResource(R.color.tab_item_bg_normal);
                break;
            case R.id.knowledge_4:
                fsxgjbView.setVisibility(View.VISIBLE);
                clfsView.setVisibility(View.GONE);
                wljwView.setVisibility(View.GONE);
                tsyView.setVisibility(View.GONE);
                tabKnowledge4.setBackgroundResource(R.color.tab_item_bg_pressed);
                tabKnowledge1.setBackgroundResource(R.color.tab_item_bg_normal);
                tabKnowledge2.setBackgroundResource(R.color.tab_item_bg_normal);
                tabKnowledge3.setBackgroundResource(R.color.tab_item_bg_normal);
                break;
            default:
                break;
        }
    }

}
