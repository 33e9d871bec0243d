/*
 * Wraps a GridRepository so the class-detail screen can fetch one ClassDetail for a given day and
 * class id.
 */
package pt.fenbevio.grid.ui.classdetail;

import io.reactivex.Single;

import pt.fenbevio.grid.data.model.ClassDetail;
import pt.fenbevio.grid.repository.GridRepository;

/**
 * Passes day and classId unchanged to GridRepository.getClassDetail.
 */
public class ClassDetailRepository {

  private final GridRepository service;

  public ClassDetailRepository(GridRepository service) {
    this.service = service;
  }

  /**
   * Package-private, so only code in this package calls it; subscribing and threading are left to
   * the caller.
   */
  Single<ClassDetail> fetchClassDetail(String day,
      String classId) {
    return service.getClassDetail(day, classId);
  }
}
