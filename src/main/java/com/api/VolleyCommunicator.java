package com.api;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Instances of this class handles the communication with the server through HTTP POST and GET
 * requests. Users of this class must implement the VolleyResponseListener for receiving
 * notifications.
 */

public class VolleyCommunicator implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Only sendGETRequest sets this; a POST never marks the communicator as loading.
     */
    private boolean loading = false;

    private static final int timeoutSocket = 60000;
    private static final int timeoutConnection = 60000;
    /**
     * GET requests time out after 10 s with zero retries, so a single slow response goes straight
     * to onErrorResponse.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 10000;

    private String url;

    private List<NameValuePair> paramList;
    private VolleyResponseListener listener;

    public interface VolleyResponseListener {
        public void onSuccessResponse(String response);

        public void onNetworkErrorResponse(VolleyError volleyError);

        public void onErrorResponse(String response);

        public void onFinish();
    }

    public VolleyCommunicator(String url) {
        this.url = url;
        paramList = new ArrayList<NameValuePair>();
    }

    public VolleyCommunicator(String url, VolleyResponseListener listener) {
        this.url = url;
        this.listener = listener;
        paramList = new ArrayList<NameValuePair>();
    }

    /**
     * Clears the parameter list, e.g. the parameter already added.
     */
    public void clearParam() {
        // Parameters persist across sends until cleared, so reusing an instance resends the
        // earlier ones.
        paramList.clear();
    }

    @Override
    public void onResponse(String response) {
        // onFinish always fires before the result callback. The null check is needed because
        // the one-argument constructor leaves the listener null.
        if (listener != null) {
            listener.onFinish();
            listener.onSuccessResponse(response);
        }
        loading = false;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (listener != null) {
            listener.onFinish();
            listener.onNetworkErrorResponse(error);
        }
        // loading is cleared only after the listener returns, so isLoading() still reports true
        // inside the callbacks.
        loading = false;
    }

    /**
     * Checks whether a GET request sent by the communicator is still waiting for its response.
     *
     * @return true if the communicator is performing a GET request.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Adds a parameter to the HTTP request.
     *
     * @param name  of the parameter.
     * @param value of the parameter.
     */
    public void addParam(String name, String value) {
        paramList.add(new BasicNameValuePair(name, value));
    }

    /**
     * Execute an HTTP GET request to the server. The request will be composed by using the
     * parameters previously added to the communicator.
     */
    public void sendGETRequest() {
        String url = this.url;
        // The query string is added only when at least one parameter exists; pairs a=1 and b=2
        // give url + "?a=1&b=2".
        if (paramList != null && paramList.size() > 0) {
            url += "?" + URLEncodedUtils.format(paramList, "utf-8");
        }

        StringRequest getRequest = new StringRequest(Request.Method.GET, url, this, this);
        // no retries
        getRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance().getRequestQueue().add(getRequest);
        loading = true;
    }

    /**
     * Execute an HTTP POST request to the server. The request will be composed by using the
     * parameters previously added to the communicator.
     */
    public void sendPostRequest() {
        // POST keeps Volley's default retry policy and sends the parameters as a form body built
        // in getParams.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, this, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Duplicate names collapse here: a later value replaces an earlier one, while a
                // GET sends every pair. Adding "a"="1" then "a"="2" posts only a=2 but gives
                // "?a=1&a=2" on a GET.
                Map<String, String> params = new HashMap<String, String>(paramList.size());
                for (NameValuePair pair : paramList) {
                    params.put(pair.getName(), pair.getValue());
                }
                return params;
            }
        };

        VolleySingleton.getInstance().getRequestQueue().add(postRequest);
    }
}
