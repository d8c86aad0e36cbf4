/*
 * Robolectric tests of an OAID lookup chain, where OaidLoader.load tries its sources and reports
 * through one OaidCallback. The callback's success and failure land in answer[0] and answer[1].
 * setUp clears the loader's kept id, JLibrary's context and the cache, so each test starts with no
 * source ready and nothing remembered. Other tests drive single fetchers: ReflectOaidFetcher on a
 * runtime without the id provider class, and OpenDeviceOaidService against a fake Binder or a
 * service declared unbindable. VivoIdProvider is the fake content provider for the manufacturer
 * branch.
 */
package com.getui.gtc.deviceid.oaid;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;
import android.provider.Settings;

import com.bun.miitmdid.core.JLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OaidChainTest {
    private Application app;
    /**
     * answer[0] holds the last id given to onSuccess and answer[1] the last failure message; a
     * test that reuses an entry resets it itself.
     */
    private final String[] answer = new String[2];
    private final OaidFetcher.OaidCallback callback = new OaidFetcher.OaidCallback() {
        @Override public void onSuccess(String oaid) { answer[0] = oaid; }
        @Override public void onFailure(String errMsg) { answer[1] = errMsg; }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The loader is a singleton that keeps its oaid between tests, so it is cleared here;
        // otherwise the first found id would answer every later load.
        OaidLoader.getInstance().oaid = null;
        JLibrary.context = null;
        OaidLoader.OaidCacheCleaner.clean();
    }

    @Test
    public void msaAnswersFirstAndTheIdIsKept() {
        // With JLibrary initialised, the secure setting "oaid" is what the first source answers
        // with.
        JLibrary.InitEntry(app);
        Settings.Secure.putString(app.getContentResolver(), "oaid", "msa-oaid-1");
        OaidLoader.getInstance().load(app, callback);
        assertEquals("msa-oaid-1", answer[0]);

        // The setting changes but the second load still returns the first id, showing a found id
        // is kept rather than looked up again.
        Settings.Secure.putString(app.getContentResolver(), "oaid", "other");
        answer[0] = null;
        OaidLoader.getInstance().load(app, callback);
        assertEquals("msa-oaid-1", answer[0]);
    }

    @Test
    public void withoutMsaTheVivoRomProviderAnswers() {
        // ShadowBuild changes Build.MANUFACTURER, and the provider is registered under the
        // authority the loader queries for that manufacturer.
        ShadowBuild.setManufacturer("vivo");
        Robolectric.setupContentProvider(VivoIdProvider.class, "com.vivo.vms.IdProvider");
        OaidLoader.getInstance().load(app, callback);
        assertEquals("vivo-oaid-7", answer[0]);
        // answer[1] stays null although JLibrary was never initialised: the loader reports only
        // the final outcome, not each source that did not answer.
        assertEquals(null, answer[1]);
    }

    @Test
    public void withNoSourceTheCallerIsToldOfTheFailureAndMayLoadAgain() {
        ShadowBuild.setManufacturer("vivo"); // a vivo ROM without its id provider
        OaidLoader.getInstance().load(app, callback);
        assertEquals(null, answer[0]);
        // The failure is the last source's message, and a failure is not kept, so a later load
        // with JLibrary ready succeeds.
        assertEquals("no vivo id provider", answer[1]);

        JLibrary.InitEntry(app);
        Settings.Secure.putString(app.getContentResolver(), "oaid", "later");
        OaidLoader.getInstance().load(app, callback);
        assertEquals("later", answer[0]);
    }

    @Test
    public void reflectFetcherFailsWhenTheRomHasNoIdProvider() {
        // Without the id provider class, the failure message is the class name that could not be
        // loaded.
        new ReflectOaidFetcher(null).fetch(app, callback);
        assertEquals(null, answer[0]);
        assertEquals("com.android.id.impl.IdProviderImpl", answer[1]);
    }

    @Test
    public void openDeviceServiceReadsTheOaidOverItsBinder() {
        // Robolectric's shadow returns the Binder below to a bindService call whose intent matches
        // this one.
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("od", "od.Service"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // enforceInterface checks the descriptor the client wrote before reading,
                        // so a client using another descriptor fails here instead of reading a
                        // reply.
                        data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                        reply.writeNoException();
                        // Transaction code 1 gets the id string; any other code gets the int 1,
                        // which the assertion below expects to read as trackLimited true.
                        if (code == 1) reply.writeString("open-oaid-3");
                        else reply.writeInt(1);
                        return true;
                    }
                });
        OpenDeviceOaidService service = OpenDeviceOaidService.getInstance();
        service.fetch(app, callback);
        // The bind result is posted to the main looper, so idling it runs the connection callback
        // and the Binder calls that fill answer.
        shadowOf(getMainLooper()).idle();
        assertEquals("open-oaid-3", answer[0]);
        assertEquals(true, service.trackLimited);
    }

    @Test
    public void openDeviceServiceFailsWhenTheServiceIsMissing() {
        // With the action declared unbindable, bindService fails and the fetcher reports the
        // failure at once, with no looper idling needed.
        shadowOf(app).declareActionUnbindable("com.uodis.opendevice.OPENIDS_SERVICE");
        OpenDeviceOaidService.getInstance().fetch(app, callback);
        assertEquals(null, answer[0]);
        assertEquals("open device id service not found", answer[1]);
    }

    /**
     * Answers only paths ending in /OAID, with one row in a value column; any other path gets
     * null.
     */
    public static class VivoIdProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            if (!uri.getPath().endsWith("/OAID")) return null;
            MatrixCursor c = new MatrixCursor(new String[]{"value"});
            c.addRow(new Object[]{"vivo-oaid-7"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
