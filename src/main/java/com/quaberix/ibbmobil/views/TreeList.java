/*
 * Keeps a stack of ViewGroups and displays only the top one, filling the whole area. onBackPressed
 * pops the stack and reports whether a view is left. It can also show a cancelable ProgressDialog.
 */
package com.quaberix.ibbmobil.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.LinkedList;

public class TreeList extends CRelativeLayout {

    private ProgressDialog progressDialog;


    Context mContext;

    public TreeList(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TreeList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
    }


    /**
     * If the resource lookup throws, the dialog shows an empty message. The dialog can be
     * cancelled, and cancelling calls cancelListener.
     */
    public void setProgress(int messageResID, DialogInterface.OnCancelListener cancelListener) {
        String message = "";
        try {
            message = mContext.getResources().getString(messageResID);
        } catch (Exception ex) {

        }
        progressDialog = ProgressDialog.show(mContext, "", message);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(cancelListener);
    }
    public void removeProgress() {
        closeDialog();
    }
    private void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /*
    * TreeList operations
    * */

    private LinkedList<ViewGroup> treeList = new LinkedList<ViewGroup>();

    public void addItem(ViewGroup viewGroup){
        // A null group is ignored. Otherwise it becomes the top of the stack and replaces whatever
        // was displayed.
        if (viewGroup != null){
            treeList.add(viewGroup);
            loadLast();
        }
    }

    private void loadLast(){
        clear();
        ViewGroup viewGroup = treeList.getLast();
        // FILL_PARENT on both axes makes the top group cover this layout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(viewGroup, lp);
    }

    private int removeList(){
        int size = 0;
        try {
            // On an empty stack, removeLast throws NoSuchElementException, which is caught below
            // and gives 0.
            treeList.removeLast();
            size = treeList.size();
            // With 2 groups, one is popped and the other is shown, returning 1. Popping the last
            // group returns 0 and leaves its view displayed, because nothing is removed in that
            // case.
            if (size > 0) {
                loadLast();
            }
        }catch (Exception ex){
            size = 0;
        }
        return size;
    }

    public void clearAll(){
        clear();
        treeList.clear();
    }
    private void clear(){
        removeAllViews();
    }

    public boolean onBackPressed() {
       int newSize = removeList();
        return newSize > 0;
    }
}
