/*
 * Tests the GET, POST and error paths of VolleyCommunicator against the backend TestSupport
 * starts, recording each listener callback as a string in call order.
 */
package com.as.kedrion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.api.VolleyCommunicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolleyCommunicatorTest {

    /**
     * Callbacks in the order they arrived; a completed request adds onFinish first and then its
     * result.
     */
    private final List<String> heard = new ArrayList<>();

    private final VolleyCommunicator.VolleyResponseListener listener = new VolleyCommunicator.VolleyResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            heard.add(response);
        }

        @Override
        public void onNetworkErrorResponse(VolleyError volleyError) {
            // Records the HTTP status of the failed answer, such as 404.
            heard.add("network error " + volleyError.networkResponse.statusCode);
        }

        @Override
        public void onErrorResponse(String response) {
            heard.add("error " + response);
        }

        @Override
        public void onFinish() {
            heard.add("finish");
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * Builds the full API address from a string resource id naming the endpoint.
     */
    private static String url(int path) {
        return NetworkUtil.getApiUrl(RuntimeEnvironment.getApplication(), path);
    }

    private JSONArray data() throws Exception {
        // Waits for both callbacks, checks onFinish came first, and returns the data array of the
        // answer body.
        TestSupport.waitFor(() -> heard.size() == 2);
        assertEquals("finish", heard.get(0));
        return new JSONObject(heard.get(1)).getJSONArray("data");
    }

    @Test
    public void getSendsTheParametersAsAQueryAndIsLoadingUntilTheAnswer() throws Exception {
        VolleyCommunicator communicator = new VolleyCommunicator(url(R.string.shop_data), listener);
        communicator.addParam("region", "asia");
        communicator.addParam("accesskey", "key");
        communicator.sendGETRequest();
        // isLoading turns true as soon as the request is sent and back to false once the answer
        // has arrived.
        assertTrue(communicator.isLoading());

        JSONArray shops = data();
        assertFalse(communicator.isLoading());
        // The region filter leaves two shops, the first of them Tokyo Office, which shows the
        // parameters reached the backend as a query.
        assertEquals(2, shops.length());
        assertEquals("Tokyo Office", shops.getJSONObject(0).getJSONObject("Shop").getString("name"));
    }

    @Test
    public void postSendsAFormWhereALaterValueWins() throws Exception {
        VolleyCommunicator communicator = new VolleyCommunicator(url(R.string.events_api), listener);
        communicator.addParam("event_id", "1");
        // The same key is added twice; only the later value, 2, is sent in the form body.
        communicator.addParam("event_id", "2");
        communicator.sendPostRequest();

        JSONArray events = data();
        assertEquals(1, events.length());
        assertEquals("Open Day", events.getJSONObject(0).getJSONObject("Event").getString("name"));
    }

    @Test
    public void anErrorReachesTheListenerAfterOnFinish() throws Exception {
        // A path under the shop endpoint that the backend does not know answers 404.
        VolleyCommunicator communicator = new VolleyCommunicator(url(R.string.shop_data) + "/missing", listener);
        communicator.sendGETRequest();
        TestSupport.waitFor(() -> heard.size() == 2);
        assertEquals("finish", heard.get(0));
        assertEquals("network error 404", heard.get(1));
        assertFalse(communicator.isLoading());
    }
}
