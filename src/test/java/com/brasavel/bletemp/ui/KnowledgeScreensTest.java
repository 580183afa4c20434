/*
 * Checks the fever knowledge screens: the tabbed main screen, the medicine grid and disease list
 * filled from JSON assets, and the disease and medicine detail screens. openKnowledge enters from
 * the home screen button, openRow taps an item and builds the activity it started, and click idles
 * the main looper after each tap so that posted work finishes. Tests with the "zh" qualifier run
 * with Chinese resources, where all four tabs appear; in the default locale the last two tabs are
 * hidden. Asset contents are asserted literally, so changing the bundled JSON means updating these
 * strings.
 */
package com.brasavel.bletemp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brasavel.bletemp.R;
import com.brasavel.bletemp.model.DiseaseInfo;
import com.brasavel.bletemp.ui.activity.DiseaseActivity;
import com.brasavel.bletemp.ui.activity.KnowledgeMainActivity;
import com.brasavel.bletemp.ui.activity.MainActivity;
import com.brasavel.bletemp.ui.activity.MedicineActivity;
import com.brasavel.bletemp.util.JsonAssetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeScreensTest {

    /**
     * TABS[i] and PANES[i] pair up: tapping tab i should show only pane i.
     */
    private static final int[] TABS = {R.id.knowledge_1, R.id.knowledge_2, R.id.knowledge_3, R.id.knowledge_4};
    private static final int[] PANES = {R.id.knowledge_clfs, R.id.knowledge_wljw, R.id.knowledge_tsy, R.id.knowledge_fsxgjb};

    /** Opens the knowledge screen with the home screen's button. */
    private static KnowledgeMainActivity openKnowledge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_knowledge).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(KnowledgeMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(KnowledgeMainActivity.class, intent).setup().get();
    }

    /** Taps a row of a list or grid and starts the screen it asks for. */
    private static <T extends Activity> T openRow(Activity from, AbsListView list, int position, Class<T> screen) {
        // getChildAt uses the position as a child index, which matches the item position only
        // while the first item is the first visible child, as it is in these two-item lists.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void knowledgeOpensFromHomeWithFirstPaneAndNoChineseTabs() {
        KnowledgeMainActivity knowledge = openKnowledge();
        assertEquals("Fever knowledge", text(knowledge.getWindow().getDecorView(), R.id.title_bar_text));
        for (int i = 0; i < 4; i++) {
            // On opening, pane 0 is visible and the other three are gone.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, visibility(knowledge, PANES[i]));
        }
        // In the default locale, the third and fourth tabs are hidden.
        assertEquals(View.GONE, visibility(knowledge, R.id.knowledge_3));
        assertEquals(View.GONE, visibility(knowledge, R.id.knowledge_4));
    }

    @Test
    @Config(qualifiers = "zh")
    public void inChineseEachTabShowsItsPaneAndTheAssetsAreListed() {
        KnowledgeMainActivity knowledge = openKnowledge();
        int pressed = knowledge.getColor(R.color.tab_item_bg_pressed);
        int normal = knowledge.getColor(R.color.tab_item_bg_normal);
        // Goes from the last tab to the first, so every click changes the selection, including the
        // final switch back to tab 0, which is selected at start.
        for (int tab = 3; tab >= 0; tab--) {
            assertEquals(View.VISIBLE, visibility(knowledge, TABS[tab]));
            click(knowledge, TABS[tab]);
            for (int i = 0; i < 4; i++) {
                assertEquals(i == tab ? View.VISIBLE : View.GONE, visibility(knowledge, PANES[i]));
                // The selected tab has the pressed colour and the others the normal colour; the
                // cast requires the tab backgrounds to be plain ColorDrawables.
                assertEquals(i == tab ? pressed : normal, ((ColorDrawable) knowledge.findViewById(TABS[i]).getBackground()).getColor());
            }
        }
        click(knowledge, R.id.knowledge_3);
        AbsListView grid = (AbsListView) knowledge.findViewById(R.id.gridView);
        // The medicine asset has two entries; the child count equals the item count here because
        // both items fit on screen.
        assertEquals(2, grid.getChildCount());
        assertEquals("对乙酰氨基酚", text(grid.getChildAt(0), R.id.m_name));
        assertEquals("适用：6个月以上儿童发热、轻中度疼痛", text(grid.getChildAt(1), R.id.m_adapter));
        assertEquals("别名：异丁苯丙酸", text(grid.getChildAt(1), R.id.m_comName));
        click(knowledge, R.id.knowledge_4);
        AbsListView list = (AbsListView) knowledge.findViewById(R.id.listView);
        assertEquals(2, list.getChildCount());
        assertEquals("幼儿急疹", text(list.getChildAt(0), R.id.info));
        assertEquals("普通感冒", text(list.getChildAt(1), R.id.info));
    }

    @Test
    @Config(qualifiers = "zh")
    public void tappedDiseaseShowsItsSectionsThatCollapseAndExpand() {
        KnowledgeMainActivity knowledge = openKnowledge();
        click(knowledge, R.id.knowledge_4);
        AbsListView list = (AbsListView) knowledge.findViewById(R.id.listView);
        DiseaseActivity disease = openRow(knowledge, list, 0, DiseaseActivity.class);
        View screen = disease.getWindow().getDecorView();
        assertEquals("幼儿急疹", text(screen, R.id.title_bar_text));
        String info = text(screen, R.id.disease_info);
        // disease_info joins several fields, each starting on its own line with a bracketed label.
        assertTrue(info, info.startsWith("[易发人群]：6个月至2岁的婴幼儿\n[常见症状]：突然高热"));
        assertTrue(info, info.contains("\n[介绍]：由人类疱疹病毒6型或7型"));
        // The numbered steps of the treatment text are split onto separate lines.
        assertTrue(text(screen, R.id.disease_treat).startsWith("1.让孩子多休息、多喝水。\n2.发热使孩子不适时"));
        assertTrue(text(screen, R.id.disease_treat).contains("。\n3.皮疹不痒，不需要涂药。\n4.出现抽搐"));
        assertEquals("一年四季均可发生。", text(screen, R.id.disease_prone));
        assertEquals("预后良好，一般一周左右痊愈，皮疹消退后不留痕迹。", text(screen, R.id.disease_prognosis));
        assertEquals("勤洗手，孩子发热期间少与其他婴幼儿接触。", text(screen, R.id.disease_prevent));
        int[][] sections = {{R.id.ll_treat, R.id.disease_treat}, {R.id.ll_prognosis, R.id.disease_prognosis},
                {R.id.ll_prone, R.id.disease_prone}, {R.id.ll_prevent, R.id.disease_prevent}};
        for (int[] section : sections) {
            // Tapping a section header hides its body while the header stays visible; a second tap
            // brings the body back.
            click(disease, section[0]);
            assertEquals(View.GONE, visibility(disease, section[1]));
            assertEquals(View.VISIBLE, visibility(disease, section[0]));
            click(disease, section[0]);
            assertEquals(View.VISIBLE, visibility(disease, section[1]));
        }

        // A second openRow from the same screen works because getNextStartedActivity returns the
        // newer intent.
        DiseaseActivity cold = openRow(knowledge, list, 1, DiseaseActivity.class);
        assertEquals("普通感冒", text(cold.getWindow().getDecorView(), R.id.title_bar_text));
        // For this entry, both the prognosis header and its body are hidden, the same rule the
        // next test checks directly.
        assertEquals(View.GONE, visibility(cold, R.id.ll_prognosis));
        assertEquals(View.GONE, visibility(cold, R.id.disease_prognosis));
        assertEquals(View.VISIBLE, visibility(cold, R.id.ll_treat));
    }

    @Test
    public void diseaseWithMissingTextsShowsOnlyTheOthers() {
        DiseaseInfo info = new DiseaseInfo();
        info.setName("普通感冒");
        info.setCommonSymptom("1.鼻塞2.咳嗽");
        info.setIncidentSeason("冬春季多见。");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiseaseActivity.class).putExtra("DiseaseInfo", info);
        DiseaseActivity disease = Robolectric.buildActivity(DiseaseActivity.class, intent).setup().get();
        // Only the symptom text is set, so the info holds just that section: a newline is inserted
        // before "2." and another ends the text.
        assertEquals("[常见症状]：1.鼻塞\n2.咳嗽\n", text(disease.getWindow().getDecorView(), R.id.disease_info));
        // The season text is set, so its view is visible, while every section with no text is
        // hidden along with its header.
        assertEquals(View.VISIBLE, visibility(disease, R.id.disease_prone));
        for (int id : new int[] {R.id.ll_treat, R.id.disease_treat, R.id.ll_prognosis, R.id.ll_prevent, R.id.disease_prevent}) {
            assertEquals(View.GONE, visibility(disease, id));
        }
    }

    @Test
    @Config(qualifiers = "zh")
    public void tappedMedicineOpensWithThatMedicine() {
        KnowledgeMainActivity knowledge = openKnowledge();
        click(knowledge, R.id.knowledge_3);
        AbsListView grid = (AbsListView) knowledge.findViewById(R.id.gridView);
        MedicineActivity medicine = openRow(knowledge, grid, 1, MedicineActivity.class);
        assertEquals("布洛芬", text(medicine.getWindow().getDecorView(), R.id.title_bar_text));
        String info = text(medicine.getWindow().getDecorView(), R.id.medicine_info);
        // The medicine fields are joined with blank lines in this order, from the alias through
        // the ingredient to the drawbacks at the end.
        assertTrue(info, info.startsWith("Also called: 异丁苯丙酸\n\nFor: 6个月以上的婴幼儿和儿童\n\nIngredient: 布洛芬"));
        assertTrue(info, info.endsWith("\n\nDrawbacks: 对胃肠道有刺激，6个月以下婴儿不宜使用。"));
    }

    @Test
    public void missingAssetGivesAnEmptyArray() {
        // A missing asset yields an empty array instead of an exception.
        assertEquals(0, JsonAssetUtil.getJsonArray(RuntimeEnvironment.getApplication(), "no_such_asset").length());
    }
}
