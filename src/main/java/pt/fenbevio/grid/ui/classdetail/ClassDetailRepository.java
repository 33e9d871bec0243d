package pt.fenbevio.grid.ui.classdetail;

import e.a.e_2;

import pt.fenbevio.grid.data.model.ClassDetail;
import pt.fenbevio.grid.repository.GridRepository;

/**
 * Passes day and classId unchanged to GridRepository.getClassDetail2.
 */
public class ClassDetailRepository {

  private final GridRepository service;

  public ClassDetailRepository(GridRepository service) {
    this.service = service;
  }

  e_2<ClassDetail> fetchClassDetail(String day,
      String classId) {
    return service.getClassDetail2(day, classId);
  }
}
