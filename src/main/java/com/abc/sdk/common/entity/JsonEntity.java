package com.abc.sdk.common.entity;

import org.json.JSONObject;

/**
 * A request, response or report body, sent and read under its short name.
 */
public interface JsonEntity {

    JSONObject buildJson();

    /**
     * May do nothing for bodies that are only sent.
     */
    void parseJson(JSONObject json);

    String getShortName();
}
