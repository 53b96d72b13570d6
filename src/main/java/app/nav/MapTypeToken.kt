package app.nav

/**
 * Has no body; the Map<String, Any> type argument is its only content.
 */
class MapTypeToken : w7.b_2<Map<String, Any>>()
