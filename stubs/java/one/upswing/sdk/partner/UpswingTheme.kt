package one.upswing.sdk.partner

/** Stand-in: the SDK's UI mode (the SDK core can't be had). */
enum class UpswingTheme { LIGHT, DARK, SYSTEM }
