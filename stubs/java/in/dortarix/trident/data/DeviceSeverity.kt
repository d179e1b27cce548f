package `in`.dortarix.trident.data

/** Stand-in: (3DS2 SDK core) how serious a device warning is. */
enum class DeviceSeverity { LOW, MEDIUM, HIGH }
