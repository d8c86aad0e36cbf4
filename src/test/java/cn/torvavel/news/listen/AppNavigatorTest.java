/*
 * Checks that AppNavigator.openVoiceDetail turns a row's router path into a VIEW intent on the
 * pribevan scheme and host, resolved to a registered voice page, with channel id, id and the bean
 * as extras. It also checks that nothing starts when the path is empty or no page matches.
 * registerVoicePage teaches Robolectric's package manager about that page so intent resolution can
 * find it.
 */
package cn.torvavel.news.listen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torvavel.router.Navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppNavigatorTest {

    @Test
    public void openVoiceDetailOpensTheVoicePageWithItsBean() {
        ComponentName voice = registerVoicePage();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The router path carries both id and channel; the test expects that path and its query
        // appended unchanged to the scheme and host.
        ListenItem bean = new ListenItem("42", "Morning news", "http://127.0.0.1/a.wav", "/news/voice?id=42&from_channel=7", "7");

        AppNavigator.openVoiceDetail(page, bean);

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(voice, started.getComponent());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("pribevan://gdzj.pribevan.com/news/voice?id=42&from_channel=7", started.getDataString());
        // The channel id "7" comes from the bean's channel field, and the id "42" from its id
        // field.
        assertEquals("7", started.getStringExtra("CHANNEL_ID"));
        assertEquals("42", started.getStringExtra("ID"));
        // The bean comes back under AppNavigator's key; its title shows it is the row that was
        // passed.
        ListenItem passed = started.getParcelableExtra(AppNavigator.VOICE_DETAIL_BEAN_KEY);
        assertEquals("Morning news", passed.getList_title());
    }

    @Test
    public void nothingOpensWithoutRouterUrlOrMatchingPage() {
        registerVoicePage();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // An empty router URL must start nothing, even though a voice page is registered.
        AppNavigator.openVoiceDetail(page, new ListenItem("1", "t", "u", "", "7"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // A path that matches no filter makes toPath return false and start nothing.
        assertFalse(Navigator.with(page).toPath("/news/unknown"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    static ComponentName registerVoicePage() {
        // Only a component name is registered; the test reads the started intent and never
        // launches the page.
        ComponentName voice = new ComponentName(RuntimeEnvironment.getApplication(), "com.pribevan.xsb_news.activity.NewsVoiceDetailActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(voice);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("pribevan");
        // A null port lets any port match.
        filter.addDataAuthority("gdzj.pribevan.com", null);
        // Pattern type 0 is PatternMatcher.PATTERN_LITERAL, so only the exact path /news/voice
        // matches and /news/unknown resolves to nothing.
        filter.addDataPath("/news/voice", 0);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(voice, filter);
        return voice;
    }
}
