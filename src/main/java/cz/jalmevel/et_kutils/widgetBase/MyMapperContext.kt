package cz.jalmevel.et_kutils.widgetBase

/** Maps widget kinds (class name and layout) to RecyclerView view types; register reserves one ahead. */
class MyMapperContext {
    private val keys = ArrayList<String>()

    fun register(key: String): Int = keys.indexOf(key).takeIf { it >= 0 } ?: keys.size.also { keys.add(key) }

    fun viewTypeOf(className: String, layoutId: Int): Int = register("$className#$layoutId")
}
