// Stand-in for FFmpegKit's MediaInformation (ffmpeg-kit is not served): what ffprobe's -show_format reports.
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

public class MediaInformation {
    private final JSONObject properties;

    public MediaInformation(JSONObject properties) {
        this.properties = properties;
    }

    /** The duration in seconds as text, for example "12.500000", or null when it is unknown. */
    public String getDuration() {
        JSONObject format = properties.optJSONObject("format");
        return format == null || !format.has("duration") ? null : format.optString("duration");
    }

    public JSONObject getAllProperties() {
        return properties;
    }
}
