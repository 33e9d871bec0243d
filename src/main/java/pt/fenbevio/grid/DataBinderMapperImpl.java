/*
 * Maps layout resources to generated data-binding classes. A static table links each of eighteen
 * layout ids to a local index from 1 to 18. getDataBinder looks up that index, checks the root
 * view's tag against the expected "layout/<name>_0" string and builds the matching binding.
 * getLayoutId goes the other way through resource entry names, convertBrIdToString maps variable
 * ids to names, and collectDependencies hands the framework the library's own mapper.
 */
package pt.fenbevio.grid;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.databinding.AbsenceListFragmentBindingImpl;
import pt.fenbevio.grid.databinding.AccessLogFragmentBindingImpl;
import pt.fenbevio.grid.databinding.AddEventFragmentBindingImpl;
import pt.fenbevio.grid.databinding.ClassDetailFragmentBindingImpl;
import pt.fenbevio.grid.databinding.ConversationFragmentBindingImpl;
import pt.fenbevio.grid.databinding.ConversationsListFragmentBindingImpl;
import pt.fenbevio.grid.databinding.DayEventsFragmentBindingImpl;
import pt.fenbevio.grid.databinding.EventDetailFragmentBindingImpl;
import pt.fenbevio.grid.databinding.FragmentMoreOptionsBindingImpl;
import pt.fenbevio.grid.databinding.FragmentSchoolCalendarBindingImpl;
import pt.fenbevio.grid.databinding.FullScreenDocumentFragmentBindingImpl;
import pt.fenbevio.grid.databinding.IncludeScreenStateBindingImpl;
import pt.fenbevio.grid.databinding.OcorrenciaDetailFragmentBindingImpl;
import pt.fenbevio.grid.databinding.ReportAbsenceFragmentBindingImpl;
import pt.fenbevio.grid.databinding.RowConversationBindingImpl;
import pt.fenbevio.grid.databinding.RowMessagesIncomingBindingImpl;
import pt.fenbevio.grid.databinding.RowMessagesOutgoingBindingImpl;
import pt.fenbevio.grid.databinding.TrainingPlanExerciseDetailFragmentBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are layout resource ids and values are the local indices used by the switch in
   * getDataBinder. SparseIntArray.get returns 0 for an absent key, which is why the indices start
   * at 1: a result of 0 means the layout is not one of these. The capacity of 18 matches the
   * entries added below.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(18);

  static {
    LAYOUT_IDS.put(R.layout.absence_list_fragment, 1);
    LAYOUT_IDS.put(R.layout.access_log_fragment, 2);
    LAYOUT_IDS.put(R.layout.add_event_fragment, 3);
    LAYOUT_IDS.put(R.layout.class_detail_fragment, 4);
    LAYOUT_IDS.put(R.layout.conversation_fragment, 5);
    LAYOUT_IDS.put(R.layout.conversations_list_fragment, 6);
    LAYOUT_IDS.put(R.layout.day_events_fragment, 7);
    LAYOUT_IDS.put(R.layout.event_detail_fragment, 8);
    LAYOUT_IDS.put(R.layout.fragment_more_options, 9);
    LAYOUT_IDS.put(R.layout.fragment_school_calendar, 10);
    LAYOUT_IDS.put(R.layout.full_screen_document_fragment, 11);
    LAYOUT_IDS.put(R.layout.include_screen_state, 12);
    LAYOUT_IDS.put(R.layout.ocorrencia_detail_fragment, 13);
    LAYOUT_IDS.put(R.layout.report_absence_fragment, 14);
    LAYOUT_IDS.put(R.layout.row_conversation, 15);
    LAYOUT_IDS.put(R.layout.row_messages_incoming, 16);
    LAYOUT_IDS.put(R.layout.row_messages_outgoing, 17);
    LAYOUT_IDS.put(R.layout.training_plan_exercise_detail_fragment, 18);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds only the base adapters mapper from the data binding library, so the framework can
    // consult that mapper as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. An unregistered layout id returns null. A
   * registered one needs a tag on the view, and the tag must equal the one string for that layout,
   * or an exception is thrown. Example: R.layout.row_conversation gives index 15, so a view tagged
   * "layout/row_conversation_0" yields a RowConversationBindingImpl, while a view tagged
   * "layout/row_conversation_1" throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout missing from the table comes back as 0 and goes straight to the null return.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // A missing tag fails here, before any layout-specific check.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns its binding or throws, and none falls through. The tag is
      // compared with String.equals against the expected literal, so a tag that is not a String
      // with exactly that text, including one with any suffix other than _0, is rejected.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/absence_list_fragment_0".equals(tag)) {
            return new AbsenceListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for absence_list_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/access_log_fragment_0".equals(tag)) {
            return new AccessLogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for access_log_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/add_event_fragment_0".equals(tag)) {
            return new AddEventFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_event_fragment is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/class_detail_fragment_0".equals(tag)) {
            return new ClassDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for class_detail_fragment is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/conversation_fragment_0".equals(tag)) {
            return new ConversationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for conversation_fragment is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/conversations_list_fragment_0".equals(tag)) {
            return new ConversationsListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for conversations_list_fragment is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/day_events_fragment_0".equals(tag)) {
            return new DayEventsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for day_events_fragment is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/event_detail_fragment_0".equals(tag)) {
            return new EventDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for event_detail_fragment is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_more_options_0".equals(tag)) {
            return new FragmentMoreOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_more_options is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_school_calendar_0".equals(tag)) {
            return new FragmentSchoolCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_school_calendar is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/full_screen_document_fragment_0".equals(tag)) {
            return new FullScreenDocumentFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for full_screen_document_fragment is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/include_screen_state_0".equals(tag)) {
            return new IncludeScreenStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_screen_state is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/ocorrencia_detail_fragment_0".equals(tag)) {
            return new OcorrenciaDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ocorrencia_detail_fragment is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/report_absence_fragment_0".equals(tag)) {
            return new ReportAbsenceFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for report_absence_fragment is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/row_conversation_0".equals(tag)) {
            return new RowConversationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_conversation is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/row_messages_incoming_0".equals(tag)) {
            return new RowMessagesIncomingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_messages_incoming is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/row_messages_outgoing_0".equals(tag)) {
            return new RowMessagesOutgoingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_messages_outgoing is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/training_plan_exercise_detail_fragment_0".equals(tag)) {
            return new TrainingPlanExerciseDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for training_plan_exercise_detail_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the table.
    return null;
  }

  /**
   * Multi-view variant. Null or empty arrays and unregistered layouts return null, and a first
   * view without a tag throws; only views[0] is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    if(LAYOUT_IDS.get(layoutId) <= 0) {
      return null;
    }
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * The layout a root tag "layout/<name>_0" names, or 0 for any other tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // Because tag != null is part of the loop condition, a null tag ends the scan at once and
    // returns 0. The scan runs linearly over the eighteen entries and asks the resources for each
    // entry name, so App.onCreate must have set the instance before this runs.
    for (int i = 0; tag != null && i < LAYOUT_IDS.size(); i++) {
      int layoutId = LAYOUT_IDS.keyAt(i);
      // Example: for the key R.layout.row_conversation the entry name is "row_conversation",
      // giving "layout/row_conversation_0"; a tag with exactly that text returns that key.
      if (tag.equals("layout/" + App.getInstance().getResources().getResourceEntryName(layoutId) + "_0")) {
        return layoutId;
      }
    }
    return 0;
  }

  /**
   * The BR field name of a variable id, or null for an unknown id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The position in the array is the id, so 0 maps to "_all" and 3 maps to "viewModel". The
    // array is rebuilt on every call.
    String[] names = {"_all", "item", "state", "viewModel"};
    // Negative ids and ids of 4 or more fall outside the array and return null instead of
    // throwing.
    return localId >= 0 && localId < names.length ? names[localId] : null;
  }
}
