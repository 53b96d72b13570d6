/*
 * Names every setting kept in SharedPreferences; each constant's string is the key actually
 * written to storage, so renaming a constant is harmless but changing its string orphans
 * previously saved values.
 */
package app.nav

/**
 * The string values mix camelCase and PascalCase and need not match the constant name, as with
 * YOUTUBE_ALLOWED_CHANNEL_FOR_STREAM.
 */
enum class PreferenceKey(val value: String) {
    USER_UUID("userUuid"),
    USERNAME("username"),
    CAPSULES_RECORD_ENABLED("capsulesRecordEnabled"),
    FULL_VIDEO_RECORD_ENABLED("fullVideoRecordEnabled"),

    CONTINUOUS_RECORD_ENABLED("continuousRecordEnabled"),
    OLD_CONFIG_RTMP_URL("oldConfigRtmpUrl"),
    OLD_CONFIG_RTMP_KEY("oldConfigRtmpKey"),
    OLD_CONFIG_RTMP_USERNAME("oldConfigRtmpUsername"),
    OLD_CONFIG_RTMP_PASS("oldConfigRtmpPass"),

    MATCH_TITLE("matchTitle"),
    TEAM_A_NAME("TeamAName"),
    TEAM_B_NAME("TeamBName"),
    TEAM_A_COLOR("TeamAColor"),
    TEAM_B_COLOR("TeamBColor"),
    TEAM_A_LOGO_CHECKED("TeamALogoChecked"),
    TEAM_B_LOGO_CHECKED("TeamBLogoChecked"),
    LEAGUE_LOGO_CHECKED("LeagueLogoChecked"),

    BITRATE_QUALITY_LOW("BitrateQualityLow"),
    BITRATE_QUALITY_MED("BitrateQualityMed"),
    BITRATE_QUALITY_HIGH("BitrateQualityHigh"),
    BITRATE_QUALITY_ULTRA_HIGH("BitrateQualityUltraHigh"),
    SPORT_NAME("SportName"),
    YOUTUBE_ALLOWED_CHANNEL_FOR_STREAM("youtubeAllowedChannel"),
    YOUTUBE_ACCESS_TOKEN("youtubeAccessToken"),
    YOUTUBE_ACCESS_TOKEN_EXPIRATION("youtubeAccessTokenExpiration"),
    OLD_CONFIG_TWITCH_URL("oldConfigTwitchUrl"),
    OLD_CONFIG_TWITCH_KEY("oldConfigTwitchKey");
}
