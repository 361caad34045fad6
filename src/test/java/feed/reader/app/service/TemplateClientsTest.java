package feed.reader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;

import app.ads.NetworkUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TemplateClientsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void sync(String list) throws Exception {
        server.enqueue(new MockResponse().setBody(list));
        server.enqueue(new MockResponse());
        TemplateClients worker = new TemplateClients(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null));
        worker.syncPackageList(NetworkUtils.createClient(5, 5), server.url("/blob").toString());
    }

    private boolean saved() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_template_client_saved", false);
    }

    @Test
    public void addsThePackageToAListThatLacksIt() throws Exception {
        sync("{\"packages\":[\"other.app\"]}");
        assertEquals("GET", server.takeRequest().getMethod());
        RecordedRequest put = server.takeRequest();
        assertEquals("PUT", put.getMethod());
        assertEquals("[\"other.app\",\"com.example.portal\"]",
                new JSONObject(put.getBody().readUtf8()).getJSONArray("packages").toString());
    }

    @Test
    public void leavesAListThatHasIt() throws Exception {
        sync("{\"packages\":[\"com.example.portal\"]}");
        assertEquals(1, server.getRequestCount());
        assertTrue(saved());
    }
}
