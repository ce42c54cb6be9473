// A plain stand-in for the editor host's StateHandler: one state model per class, and events
// delivered to the generated event accessors of registered objects.
package ly.img.android.pesdk.backend.model.state.manager

import java.util.concurrent.CopyOnWriteArrayList
import ly.img.android.pesdk.utils.ThreadUtils

open class StateHandler {
  private val models = HashMap<Class<out StateObservable>, StateObservable>()
  private val accessors = CopyOnWriteArrayList<`$EventSet`>()

  /** The one model of [type], created on first ask. */
  @Synchronized
  fun <T : StateObservable> getStateModel(type: Class<T>): T =
    type.cast(models.getOrPut(type) { type.getDeclaredConstructor().newInstance().also { it.stateHandler = this } })

  /** Registers [obj] through its generated accessor `$<SimpleName>_EventAccessor` in the same package. */
  fun registerObject(obj: Any) {
    val type = obj.javaClass
    val accessorName = type.name.substringBeforeLast('.') + ".\$" + type.simpleName + "_EventAccessor"
    val accessor = Class.forName(accessorName, true, type.classLoader).getDeclaredConstructor().newInstance() as `$EventSet`
    val existing = synchronized(this) { models.keys.map { it.simpleName } }
    val ready = (accessor.syncronEventNames + accessor.mainThreadEventNames).filter { it.substringBefore('.') in existing }
    accessor.bind(this, ready)
    accessors.add(accessor)
    accessor.add(obj)
  }

  /** Calls `$callEvent_<name>` (now) or `$callEvent_<name>_MAIN_TREAD` (on the main thread) for every listener. */
  fun dispatch(eventName: String) {
    val method = "\$callEvent_" + eventName.replace('.', '_')
    for (accessor in accessors) {
      if (eventName in accessor.syncronEventNames) {
        accessor.objects().forEach { callEvent(accessor, method, it) }
      }
      if (eventName in accessor.mainThreadEventNames) {
        accessor.objects().forEach {
          ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadRunnable() {
            override fun run() = callEvent(accessor, method + "_MAIN_TREAD", it)
          })
        }
      }
    }
  }

  private fun callEvent(accessor: `$EventSet`, method: String, obj: Any) {
    accessor.javaClass.methods
      .first { it.name == method && it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(obj) }
      .invoke(accessor, obj)
  }
}
