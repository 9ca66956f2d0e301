package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrivan.followup.view.article.AddArticleActivity;
import com.fenrivan.followup.view.article.ArticleActivity;
import com.fenrivan.followup.view.article.ArticleInfoActivity;
import com.fenrivan.followup.view.article.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The doctor's articles, from the more tab's 文章. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    private Backend backend;

    @org.junit.After
    public void tearDown() {
        Ui.stopPolling();
    }

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void anArticleIsWrittenListedOpenedAndItsTopicsOfferedForSharing() throws java.io.IOException {
        com.fenrivan.followup.view.MainActivity main = Ui.main();
        Ui.tapInTab(main, R.id.rb_more, R.id.ll_article);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ArticleActivity> controller = Robolectric.buildActivity(ArticleActivity.class, opened).setup();
        ArticleActivity articles = controller.get();
        ListView list = articles.findViewById(R.id.lv_data);
        waitUntil(() -> list.getAdapter().getCount() >= 2);
        assertEquals("如何正确测量血压", row(list, 0, R.id.tv_title));

        tap(articles, R.id.tv_rightImage);
        AddArticleActivity write = next(articles, AddArticleActivity.class);
        tap(write, R.id.tv_rightImage);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(write, R.id.et_title, "冬季血压为何升高");
        tap(write, R.id.tv_rightImage);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(write, R.id.et_content, "寒冷使血管收缩，冬季要注意保暖。");
        // a title of spaces passes the screen but not the server: the screen stays, with what was typed
        type(write, R.id.et_title, "  ");
        tap(write, R.id.tv_rightImage);
        waitForToast("标题不能为空");
        assertFalse(write.isFinishing());
        type(write, R.id.et_title, "冬季血压为何升高");
        // a picture from the gallery, cropped, goes up before the article
        tap(write, R.id.ib_photo);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(write).getNextStartedActivityForResult().intent;
        shadowOf(write).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(write).getNextStartedActivityForResult().intent;
        shadowOf(write).receiveResult(crop, android.app.Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        waitForToast("图片上传成功!");
        tap(write, R.id.tv_rightImage);
        waitUntil(write::isFinishing);
        assertEquals(3, backend.records.table("articles").size());
        String content = backend.records.table("articles").get(2).get("content").getAsString();
        java.util.regex.Matcher picture = java.util.regex.Pattern.compile("src=\"([^\"]+)\"").matcher(content);
        assertTrue(picture.find());
        try (java.io.InputStream in = new java.net.URL(picture.group(1)).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // back on the list, the new article comes first
        controller.pause().resume();
        waitUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
        assertEquals("冬季血压为何升高", row(list, 0, R.id.tv_title));
        assertEquals("0人转发", row(list, 0, R.id.tv_forward));

        shadowOf(list).performItemClick(1);
        ArticleInfoActivity article = next(articles, ArticleInfoActivity.class);
        assertEquals("如何正确测量血压", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        Spinner topics = article.findViewById(R.id.sp_topic);
        waitUntil(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 4);

        tap(article, R.id.tv_rightImage);
        tap(article, R.id.tv_share);
        ShareActivity share = next(article, ShareActivity.class);
        assertEquals("d602", share.getIntent().getStringExtra("articleId"));
        ListView byTopic = share.findViewById(R.id.lv_parent);
        waitUntil(() -> byTopic.getAdapter().getCount() == 3);
        assertEquals("冠心病术后", row(byTopic, 1, R.id.tv_topic));
        assertTrue(backend.records.table("shares").isEmpty());
    }
}
