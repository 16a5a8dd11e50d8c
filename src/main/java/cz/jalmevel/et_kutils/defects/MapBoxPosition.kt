package cz.jalmevel.et_kutils.defects

/**
 * A place picked on an indoor map: x and y on the map mapId, on the floor named floorName.
 */
data class MapBoxPosition(
    val x: Float,
    val y: Float,
    val mapId: String? = null,
    val floorName: String? = null
)
