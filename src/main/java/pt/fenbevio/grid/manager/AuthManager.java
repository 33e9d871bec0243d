/*
 * Keeps the sign-in session as a hash in PreferencesDataSource and drives the account calls
 * through GridRepository. login stores the hash and email before the caller's callback runs, and
 * sends a push token saved earlier. updateToken always saves the token and sends it only while
 * signed in, so login sends it later when needed. logout asks the server to end the session and
 * always resets the local state afterwards. resetSession clears the preferences and the local
 * database and, if a session was open, restarts the app at its launch screen. getProfile reads the
 * database on the disk executor and blocks until it gets the answer.
 */
package pt.fenbevio.grid.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import pt.fenbevio.grid.App;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.data.model.ResponseAuth;
import pt.fenbevio.grid.data.source.local.LocalDataSource;
import pt.fenbevio.grid.prefs.PreferencesDataSource;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.AuthCallback;

/**
 * The member's session: the hash the server gave at sign-in, kept in the preferences.
 */
public class AuthManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AuthManager instance;

    private final PreferencesDataSource prefs = PreferencesDataSource.getInstance();

    /**
     * Handed straight to GridRepository by recoverPassword.
     */
    public interface SessionListener {
        void onSessionSuccess();

        void onSessionFailure(ApiError error);
    }

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    /**
     * "" when no one is signed in.
     */
    public String getHash() {
        return prefs.getHashKey();
    }

    /**
     * The session is stored, and a push token received before sign-in is sent, before the callback
     * hears of the success. An answer without a hash is an error.
     */
    public void login(String email, String password, AuthCallback callback) {
        // The caller's callback is wrapped so the session is saved before it is told of success.
        GridRepository.getInstance().verifyAccount(email, password, new AuthCallback() {
            @Override
            public void onAuth(ResponseAuth response) {
                if (TextUtils.isEmpty(response.getHash())) {
                    // A reply without a hash goes down the same onError path, so the caller sees
                    // it as any other failure and nothing is stored.
                    onError(new ApiError(0));
                    return;
                }
                // The hash is stored before the token update, so that request runs with the
                // session already in place.
                prefs.saveHashKey(response.getHash());
                prefs.saveUsername(email);
                // A token saved by updateToken while signed out is sent now that a hash exists.
                if (!TextUtils.isEmpty(prefs.getFirebaseTokenId())) {
                    GridRepository.getInstance().updateFirebaseToken(prefs.getFirebaseTokenId());
                }
                callback.onAuth(response);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onError(apiError);
            }
        });
    }

    public void recoverPassword(String email, SessionListener listener) {
        GridRepository.getInstance().recoverPassword(email, listener);
    }

    /**
     * Signs out on the server; the session and the local data are cleared whatever it answers.
     */
    public void logout() {
        // The server's answer is ignored; resetSession runs on success or failure.
        GridRepository.getInstance().logout(getHash(), resource -> resetSession());
    }

    /**
     * When a session was open, the app's start (the sign-in screen) comes back in a fresh task in
     * place of the app's screens.
     */
    public void resetSession() {
        // Read before clearing, since afterwards the hash is always empty.
        boolean signedIn = !TextUtils.isEmpty(getHash());
        prefs.clearHashKey();
        prefs.clearUsername();
        LocalDataSource.getInstance().clearAll();
        if (signedIn) {
            Context context = App.getInstance();
            Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
            // removes the screens already open.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(start);
        }
    }

    public void updateToken(String token) {
        prefs.saveFirebaseTokenId(token);
        // Signed out, the token is only stored; login sends it later.
        if (!TextUtils.isEmpty(getHash())) {
            GridRepository.getInstance().updateFirebaseToken(token);
        }
    }

    /**
     * The profile last loaded from the server, or null. Read on the disk thread, as the database
     * is not read on the main thread.
     */
    public Perfil getProfile() {
        // The FutureTask runs the database read on the disk executor, and get blocks the caller
        // until it is done.
        FutureTask<Perfil> task = new FutureTask<>(LocalDataSource.getInstance()::getPerfil);
        AppExecutors.getInstance().diskIO().execute(task);
        try {
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            // An interruption or an exception in the read gives null, the same answer as no stored
            // profile.
            return null;
        }
    }
}
