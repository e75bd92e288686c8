/*
 * One language list row: two display names, its code and a current flag.
 */
package com.ixvetor.reocketvpn.ui.activity.language

data class LanguageEntity(val language: String, val languageName: String, val code: String, val isCurrent: Boolean)
