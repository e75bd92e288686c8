/*
 * Round-trips a URL through kotlinx JSON with URLSerializer and OptionalURLSerializer, checking
 * that the optional variant decodes text that is not a URL to null and encodes null as an empty
 * JSON string.
 */
package com.revenuecat.purchases.paywalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.net.URL;

import kotlinx.serialization.json.Json;

/** URLs to and from JSON strings. */
public class UrlSerializersTest {
    @Test
    public void urlsRoundTripAndMalformedOnesDecodeToNull() throws Exception {
        URL url = new URL("https://example.com/paywall?id=1");
        String json = Json.Default.encodeToString(URLSerializer.INSTANCE, url);
        assertEquals("\"https://example.com/paywall?id=1\"", json);
        // Both serializers decode the same JSON string to an equal URL.
        assertEquals(url, Json.Default.decodeFromString(URLSerializer.INSTANCE, json));
        assertEquals(url, Json.Default.decodeFromString(OptionalURLSerializer.INSTANCE, json));
        assertNull(Json.Default.decodeFromString(OptionalURLSerializer.INSTANCE, "\"not a url\""));
        assertEquals("\"\"", Json.Default.encodeToString(OptionalURLSerializer.INSTANCE, null));
    }
}
