/*
 * Converts java.net.URL to and from its string form for kotlinx.serialization, with a descriptor
 * that declares it as a primitive string named "URL".
 */
package com.revenuecat.purchases.paywalls

import java.net.URL
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A KSerializer that enables serialization and deserialization of [URL] objects
 * within kotlinx.serialization.
 */
object URLSerializer : KSerializer<URL> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "URL",
        kind = PrimitiveKind.STRING,
    )

    /**
     * The URL constructor throws MalformedURLException for text it cannot parse, such as a string
     * with no scheme. OptionalURLSerializer catches that exception; direct callers receive it.
     */
    override fun deserialize(decoder: Decoder): URL {
        return URL(decoder.decodeString())
    }

    /**
     * toString gives the full URL text, so decoding the written string builds an equal URL.
     */
    override fun serialize(encoder: Encoder, value: URL) {
        encoder.encodeString(value.toString())
    }
}
