/*
 * Enumerates six message kinds: progress, error, state change, completion, queue, decrypted path.
 */
package com.android.player.util;

public enum PlayerMessageType {
    OnProgressUpdates,
    OnPlayerError,
    OnPlayerStateChanged,
    OnCompletion,
    OnRequestedCurrentQueue,
    GetDownloadDecryptedPath
}
