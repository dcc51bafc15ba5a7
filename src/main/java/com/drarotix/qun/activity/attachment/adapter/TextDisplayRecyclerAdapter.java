/*
 * Shows text files in a RecyclerView, one file per row. The adapter asks its DataSource for the
 * row count and for each row's file path. onCreateViewHolder inflates item_text_display, and
 * onBindViewHolder passes the path to TextViewHolder.showFileContent, which clears the row and
 * then appends the file's lines read as UTF-8. The DataSource is fixed at construction and must
 * answer both calls consistently, since each position below getItemCount is passed to getFilePath.
 */
package com.drarotix.qun.activity.attachment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.T;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class TextDisplayRecyclerAdapter extends RecyclerView.Adapter<TextDisplayRecyclerAdapter.TextViewHolder> {

    private final DataSource dataSource;

    public TextDisplayRecyclerAdapter(final DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public int getItemCount() {
        return this.dataSource.getItemCount();
    }

    @Override
    public void onBindViewHolder(final TextViewHolder holder, final int position) {
        // Binding reads the file from disk again each time a row is bound or rebound; no content
        // is cached.
        holder.showFileContent(this.dataSource.getFilePath(position));
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        final View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_text_display, parent, false);

        return new TextViewHolder(itemView);
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {

        private final TextView contentView;

        public TextViewHolder(final View itemView) {
            super(itemView);

            this.contentView = itemView.findViewById(R.id.tv_content);
        }

        public void showFileContent(final String filePath) {
            // Clearing first is needed because holders are recycled and the loop below appends;
            // without it a rebound row would show the previous file's text ahead of the new one.
            this.contentView.setText("");

            // An empty path or a file that does not exist leaves the row blank rather than
            // failing.
            if (!T.isNotEmpty(filePath)) {
                return;
            }

            final File file = new File(filePath);

            if (!file.exists()) {
                return;
            }

            try (final FileInputStream inputStream = new FileInputStream(file)) {
                final InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                final BufferedReader bufferedReader = new BufferedReader(reader);
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    // readLine drops line terminators, so each line gets a \n back; a file whose
                    // last line has no terminator still ends with one.
                    this.contentView.append(line + "\n");
                }

                // Closes are reached only when reading succeeds; on an IOException the try block
                // still closes the stream and the error is only logged.
                bufferedReader.close();
                reader.close();
                inputStream.close();

            } catch (final IOException e) {
                // Lines appended before the error stay visible in the row.
                e.printStackTrace();
            }
        }
    }

    public interface DataSource {

        String getFilePath(final int position);

        int getItemCount();
    }
}
