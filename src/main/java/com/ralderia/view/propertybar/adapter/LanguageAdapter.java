/*
 * Lists language names and shows a check icon on the selected one. setSelectedLanguage picks the
 * starting row and the mode. A tap goes through ItemClickListener to saveAndFinish, which stores
 * the name in preferences under a key chosen by mode and ends the hosting Activity with a result
 * code.
 */
package com.ralderia.view.propertybar.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

public class LanguageAdapter extends RecyclerView.Adapter {
    private String[] languages;
    private Context context;
    /**
     * -1 means no row is checked; it stays -1 if setSelectedLanguage finds no match.
     */
    int selectedIndex = -1;
    /**
     * Chooses which preference saveAndFinish writes; it stays 0 until setSelectedLanguage runs.
     */
    private int mode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindHolder((LanguageViewHolder) vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView checkIcon;

        public LanguageViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv_language);
            checkIcon = (ImageView) v.findViewById(R.id.iv_language);
        }
    }

    public LanguageAdapter(Context context, String[] languages) {
        this.context = context;
        this.languages = languages;
    }

    public LanguageViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_language, parent, false);

        return new LanguageViewHolder(v);
    }

    public void setSelectedLanguage(String selectedLanguage, int mode) {
        this.mode = mode;
        // Every entry is scanned, so when names repeat, the last match wins.
        for (int i = 0; i < languages.length; i++) {
            if (selectedLanguage.equals(languages[i])) {//当前模式下的翻译语言
                selectedIndex = i;
            }
        }
    }

    public void bindHolder(LanguageViewHolder holder, final int position) {
        holder.title.setText(languages[position]);
        if (position == selectedIndex) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not
            // a row is checked.
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        // A new listener is made on each bind and carries this row's position.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    final void saveAndFinish() {
        // context must be an Activity for these casts. Mode 0 stores under "orginLanguage" with
        // result 1, and mode 1 under "targetLanguage" with result 2; any other mode saves nothing
        // and leaves the screen open.
        if (mode == 0) {//I want to translate
            PreferenceHelper.getInstance(context).putString2("orginLanguage", languages[selectedIndex]);
            ((Activity) context).setResult(1);
            ((Activity) context).finish();
        } else if (mode == 1) {//我的目标语言
            PreferenceHelper.getInstance(context).putString2("targetLanguage", languages[selectedIndex]);
            ((Activity) context).setResult(2);
            ((Activity) context).finish();
        }
    }




    @Override
    public int getItemCount() {
        return languages.length;
    }
}
