// A plain stand-in for the editor host's event set: the base of the generated event accessors,
// which keeps the registered objects and reaches the state models through the StateHandler.
package ly.img.android.pesdk.backend.model.state.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class $EventSet {
  /** Event names whose state model already existed when the object was registered. */
  protected final Set<String> initStates = new HashSet<>();
  private final List<Object> objects = new ArrayList<>();
  private StateHandler stateHandler;

  public synchronized void add(Object object) {
    objects.add(object);
  }

  public <T extends StateObservable> T getStateModel(Class<T> type) {
    return stateHandler.getStateModel(type);
  }

  public abstract String[] getSyncronEventNames();

  public abstract String[] getMainThreadEventNames();

  void bind(StateHandler handler, Collection<String> readyStates) {
    stateHandler = handler;
    initStates.addAll(readyStates);
  }

  synchronized Object[] objects() {
    return objects.toArray();
  }
}
