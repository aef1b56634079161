// Part of the RxPermissions stand-in (com.tbruyelle.rxpermissions2): the headless support Fragment that asks
// Android for permissions and hands each result to the waiting Observable.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {

    private final SparseArray<ObservableEmitter<Permission>> waiting = new SparseArray<>();
    private final SparseArray<String[]> asked = new SparseArray<>();
    private final List<Object[]> queued = new ArrayList<>();
    private int nextRequestCode = 1;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void ask(String[] permissions, ObservableEmitter<Permission> emitter) {
        if (!isAdded()) {
            queued.add(new Object[]{permissions, emitter});
            return;
        }
        int requestCode = nextRequestCode;
        // Request codes cycle from 1 to 255 (after 255, 255 % 255 + 1 gives 1), so each waiting
        // request has its own code. The RxPermissions library instead sends every request with one
        // fixed request code.
        nextRequestCode = nextRequestCode % 0xff + 1;
        waiting.put(requestCode, emitter);
        asked.put(requestCode, permissions);
        requestPermissions(permissions, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        List<Object[]> pending = new ArrayList<>(queued);
        queued.clear();
        for (Object[] ask : pending) {
            ask((String[]) ask[0], (ObservableEmitter<Permission>) ask[1]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ObservableEmitter<Permission> emitter = waiting.get(requestCode);
        if (emitter == null) {
            return;
        }
        String[] requested = asked.get(requestCode);
        waiting.remove(requestCode);
        asked.remove(requestCode);
        // an interrupted request answers with empty arrays: every permission asked counts as denied
        String[] answered = permissions.length > 0 ? permissions : requested;
        for (int i = 0; i < answered.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            emitter.onNext(new Permission(answered[i], granted,
                    !granted && RxPermissions.shouldShowRationale(getActivity(), answered[i])));
        }
        emitter.onComplete();
    }
}
