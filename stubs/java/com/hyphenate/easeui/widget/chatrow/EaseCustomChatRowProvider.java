// Stand-in for the Hyphenate chat UI kit (EaseUI), written for this project: what a chat screen may hand
// in for custom message rows. The app hands in none, and the stand-in only draws plain text rows.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
