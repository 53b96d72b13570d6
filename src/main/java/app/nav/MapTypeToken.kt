/*
 * Gson type token for Map<String, Any>, used to deserialize generic JSON objects.
 */
package app.nav

class MapTypeToken : com.google.gson.reflect.TypeToken<Map<String, Any>>()
