// A plain stand-in for the editor host's state model base: a model that sends its events through
// the StateHandler that created it.
package ly.img.android.pesdk.backend.model.state.manager

open class StateObservable {
  /** Set by the StateHandler when it creates the model. */
  var stateHandler: StateHandler? = null

  protected fun dispatchEvent(eventName: String) {
    stateHandler?.dispatch(eventName)
  }
}
