package pt.fenbevio.grid.ui.classdetail;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.p;

import e.a.k.a;
import e.a.k.b_2;

import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.grid.data.model.ClassDetail;
import pt.fenbevio.grid.data.model.Documento;
import pt.fenbevio.grid.data.model.Justificacao;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.LoadState;

/**
 * Holds the loaded class detail and the values derived from it. As a ViewModel it outlives
 * configuration changes, so the pending-download queue survives a permission dialog.
 */
public class ClassDetailViewModel extends ViewModel {
  private List<Documento> pendingDocuments;
  private ClassDetailRepository repository;
  private a disposables = new a();

  /**
   * Every day passed to requestDay is emitted here, and the fragment opens each one as a URL.
   */
  public final e.a.q.a<String> dayRequests = e.a.q.a.n();

  public p<LoadState> state = new p<>();

  public p<ClassDetail> detail = new p<>();
  public p<List<Documento>> documents =
      new p<>();
  public p<List<Documento>> justificationDocs = new p<>();
  public ObservableBoolean hasDocuments = new ObservableBoolean();
  public ObservableBoolean hasJustification = new ObservableBoolean();
  public p<Boolean> absenceEnabled = new p<>();

  public ClassDetailViewModel() {
    // Absence reporting stays disabled until a load has succeeded.
    absenceEnabled.l(Boolean.FALSE);
    pendingDocuments = new ArrayList<>();
    GridRepository rep = GridRepository.getInstance();
    repository = new ClassDetailRepository(rep);

  }

  private void onLoadStarted(b_2 view) {
    state.j(LoadState.LOADING);
  }

  /**
   * hasDocuments is false for a null or an empty list. justificationDocs receives an empty list,
   * never null, when there is no justification.
   */
  private void onDetailLoaded(ClassDetail view) {
    detail.j(view);
    documents.j(view.getDocumentos());
    hasDocuments
        .set(view.getDocumentos() != null
            && !view.getDocumentos().isEmpty());
    hasJustification
        .set(view.getJustificacao() != null);

    Justificacao justification = view.getJustificacao();
    state.j(LoadState.SUCCESS);

    justificationDocs
        .j(justification != null ? justification.getDocs() : new ArrayList<>());
  }

  private void onLoadError(Throwable view) {
    state.j(LoadState.fromError(view));
  }

  @Override protected void onCleared() {
    super.onCleared();
    disposables.c();
  }

  public void loadClassDetail(String
      day, String classId) {
    disposables.d(repository
        .fetchClassDetail(day, classId)
        .c(this::onLoadStarted)
        .j(e.a.p.a.b())
        .f(
            e.a.p.a.a())
        .h(this::onDetailLoaded,
            this::onLoadError));
  }

  /**
   * Returns a copy, so callers can clear the queue and still use what they were given.
   */
  public List<Documento> getPendingDocuments() {
    return new ArrayList<>(pendingDocuments);
  }

  /**
   * Enabled only after a successful load. When a justification exists, its estado must also not
   * equal "aprovado" ignoring case, so "Aprovado" disables it too.
   */
  public void updateAbsenceState() {

    boolean canEdit;

    boolean loadSucceeded = state.e() == LoadState.SUCCESS;
    ClassDetail current = detail.e();

    if (current == null) {
      absenceEnabled.j(loadSucceeded);
      return;
    }

    Justificacao justification = current.getJustificacao();
    if (justification == null) {
      absenceEnabled.j(loadSucceeded);
    } else {
      canEdit = !"aprovado".equals(justification.getEstado().toLowerCase());
      absenceEnabled.j(loadSucceeded && canEdit);
    }
  }

  public void clearPendingDocuments() {
    pendingDocuments.clear();
  }

  public void requestDay(String day) {
    dayRequests.f(day);
  }

  public void addPendingDocuments(List<Documento> documents) {
    pendingDocuments.addAll(documents);
  }
}
