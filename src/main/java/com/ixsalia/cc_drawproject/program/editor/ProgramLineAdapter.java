/*
 * Shows a list of program lines in a RecyclerView as editable rows, each with a one-based line
 * number, an alternating background stripe and red styling when its error flag is set. The adapter
 * keeps the list it is given by reference and edits it in place: each row holder owns a text
 * watcher that writes typed text back into the bean at the row's current position. setPrograms
 * swaps the list, addEmptyLines appends blank lines and clearErrors resets every flag.
 */
package com.ixsalia.cc_drawproject.program.editor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.program.bean.ProgramBean;

import java.util.ArrayList;

public class ProgramLineAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<ProgramBean> programs;

    public ProgramLineAdapter(Context context, ArrayList<ProgramBean> programs) {
        this.context = context;
        this.programs = programs;
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLine((LineViewHolder) holder, position);
    }

    public void bindLine(LineViewHolder holder, final int position) {
        holder.applyStyle(context, position);
        // Must run before setText: setText fires afterTextChanged, and a recycled holder's watcher
        // still pointing at its old position would overwrite that other line with this line's
        // text.
        holder.textWatcher.setPosition(position);
        holder.codeEdit.setText(programs.get(position).getCode());
        // Both branches set colours because recycled rows may carry another line's error styling;
        // on error the number set by applyStyle is replaced with an x.
        if (programs.get(position).isError()) {
            holder.codeEdit.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
            holder.lineNumView.setText("x");
            holder.lineNumView.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
        } else {
            holder.codeEdit.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.lineNumView.setTextColor(context.getResources().getColor(R.color.colorProgramLineNum));
        }
    }

    public void setPrograms(ArrayList<ProgramBean> program) {
        programs = program;
        notifyDataSetChanged();
    }

    public LineViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_program, parent, false);
        return new LineViewHolder(itemView, new LineTextWatcher());
    }

    public void addEmptyLines() {
        int size = programs.size();
        // Runs for i from size+1 to size+5, so exactly five blank, error-free lines are appended;
        // with 3 lines the list grows to 8.
        for (int i = size + 1; i < size + 6; i++) {
            programs.add(new ProgramBean("", false));
        }
        notifyDataSetChanged();
    }

    /**
     * Mutates the shared beans in place and returns the same list, not a copy; no redraw is
     * requested here.
     */
    public ArrayList<ProgramBean> clearErrors() {
        for (int i = 0; i < programs.size(); i++) {
            programs.get(i).setError(false);
        }
        return programs;
    }

    /**
     * Writes edited text back into the program line at the bound position.
     */
    private class LineTextWatcher implements TextWatcher {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Writes into whatever list the adapter holds now, so after setPrograms edits land in
            // the new list.
            programs.get(position).setCode(s.toString());
        }
    }

    public static class LineViewHolder extends RecyclerView.ViewHolder {

        private final TextView lineNumView;
        private final EditText codeEdit;
        private final LinearLayout lineLayout;
        private LineTextWatcher textWatcher;

        public LineViewHolder(View itemView, LineTextWatcher textWatcher) {
            super(itemView);
            lineNumView = itemView.findViewById(R.id.text_program_line_num);
            codeEdit = itemView.findViewById(R.id.edit_program);
            lineLayout = itemView.findViewById(R.id.layout_program);
            this.textWatcher = textWatcher;
            codeEdit.addTextChangedListener(this.textWatcher);
        }

        public void applyStyle(Context context, int position) {
            lineNumView.setText(position + 1 + "");
            // Even positions, shown as odd line numbers 1, 3, 5, get the stripe colour; the rest
            // are transparent.
            if (position % 2 == 0) {
                lineLayout.setBackgroundColor(context.getResources().getColor(R.color.colorProgramLine));
            } else {
                lineLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }

        }
    }

}
