/*
 * Base class for one POST endpoint. Subclasses fill the JSON body and receive the outcome, while
 * executeRequest wires them to a Volley JsonObjectRequest on the shared queue.
 */
package com.brivario.diarylocker.utils.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brivario.diarylocker.application.sfApplication;

import org.json.JSONObject;

/**
 * A JSON request to the wallpaper server: the body built by buildJsonObject is POSTed through the
 * app's Volley queue, and the reply reaches handleSuccess, or the failure handleErrorResponse, on
 * the main thread.
 */
public abstract class AbstractJsonRequest {
    private final String mUrl;

    public AbstractJsonRequest(String url) {
        mUrl = url;
    }

    /**
     * A new body is built on each call, so one instance can be executed again. buildJsonObject has
     * filled the body before the request is constructed.
     */
    public void executeRequest() {
        JSONObject body = new JSONObject();
        buildJsonObject(body);
        // Volley's VolleyError is an Exception, so it can be passed on to handleErrorResponse,
        // which takes the wider type.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mUrl, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleErrorResponse(error);
                    }
                });
        sfApplication.getGlobalRequestQueue().add(request);
    }

    /**
     * Receives an empty object to add fields to; whatever it leaves there becomes the POST body.
     */
    public abstract void buildJsonObject(JSONObject jsonObject);

    public abstract void handleSuccess(JSONObject jsonObject);

    public abstract void handleErrorResponse(Exception error);
}
