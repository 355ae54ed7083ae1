/*
 * Tells whether a chat message carries a voice recording or text.
 */
package com.priteria.sdk.yunwa;

public enum MessageType {
    VOICE_MSG,TXT_MSG
}
