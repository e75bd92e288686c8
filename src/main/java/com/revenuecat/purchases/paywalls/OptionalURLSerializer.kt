/*
 * Reads and writes a nullable URL as a string by wrapping URLSerializer. On read, a malformed URL
 * becomes null; on write, a null URL becomes an empty string.
 */
package com.revenuecat.purchases.paywalls

import java.net.MalformedURLException
import java.net.URL
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for an optional URL, will fail gracefully to null.
 */
internal object OptionalURLSerializer : KSerializer<URL?> {

    private val delegate: KSerializer<URL?> = URLSerializer.nullable

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("URL?", PrimitiveKind.STRING)

    /**
     * For example, the string "not a url" makes the URL constructor throw MalformedURLException,
     * so the field becomes null instead of failing the whole decode.
     */
    override fun deserialize(decoder: Decoder): URL? {
        return try {
            delegate.deserialize(decoder)
        } catch (e: MalformedURLException) {
            null
        }
    }

    override fun serialize(encoder: Encoder, value: URL?) {
        value?.let {
            delegate.serialize(encoder, it)
        } ?: encoder.encodeString("")
    }
}
