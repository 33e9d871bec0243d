/*
 * Loads one occurrence by the id in its arguments and binds it to a read-only layout through data
 * binding; the screen offers no actions. The request starts in onViewCreated on the io scheduler,
 * reports on the main thread and picks the content, no-network or error state. onDestroyView
 * clears it so a late result cannot reach a released binding.
 */
package pt.fenbevio.grid.ui.docs.dayevents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.databinding.OcorrenciaDetailFragmentBinding;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.base.StatefulFragment;

/**
 * One occurrence of the school calendar, read only.
 */
public class OcorrenciaDetailFragment extends StatefulFragment {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private OcorrenciaDetailFragmentBinding binding;

    public static OcorrenciaDetailFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        OcorrenciaDetailFragment fragment = new OcorrenciaDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = OcorrenciaDetailFragmentBinding.inflate(inflater, container, false);
        setStateViews(binding.content);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id is read from the arguments each time the view is created, so a recreated view
        // requests the occurrence again.
        disposables.add(GridRepository.getInstance().getOcorrencia(requireArguments().getString("id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ocorrencia -> {
                    binding.setItem(ocorrencia);
                    showState(STATE_HAS_RESULTS);
                }, e -> showState(e instanceof ApiError && ((ApiError) e).isNetworkError() ? STATE_NO_NETWORK : STATE_ERROR)));
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();
        setTitleRes(R.string.title_ocorrencia_detail);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
