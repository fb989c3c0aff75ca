/*
 * Displays a local file inside a TbsReaderView, with the file's base name as the screen title.
 * initData adds the reader to rl_container, reads the "filePath" intent extra and sets the title.
 * It then calls openDocument, which passes the path and a temp directory to the reader once
 * preOpen accepts the file's extension. onDestroy stops the reader.
 */
package com.valrizo.webappframe.ui;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.ui.base.BaseActivity;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class FileReaderActivity extends BaseActivity {

	@BindView(R.id.rl_container)
	RelativeLayout rl_container;

	private TbsReaderView readerView;

	private String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place during that call.
		eventBusEnabled = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_reader);
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initData() {
		topLeftLayout.setVisibility(View.VISIBLE);

		readerView = new TbsReaderView(this,null);
		rl_container.addView(readerView,new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The extra must be present; a null path makes the substring call below throw.
		filePath = getIntent().getStringExtra("filePath");

		// Title is the name after the last "/" up to its last "."; "/a/report.pdf" gives "report",
		// a name without "." is the whole title.
		String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
		String fileTitle = fileName.contains(".") ? fileName.substring(0,fileName.lastIndexOf(".")) : fileName;
		if(!TextUtils.isEmpty(fileTitle)) {
			titleView.setText(fileTitle);
			titleView.setSelected(true);//手动强制一下titleView拥有焦点，实现跑马灯效果
		}

		openDocument();
	}

	/**打开文件*/
	private void openDocument(){
		File file = new File(filePath);
		// A missing file only produces the toast; the open attempt below still runs.
		if(!file.exists()){
			Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
		}
		Bundle bundle = new Bundle();
		bundle.putString("filePath", filePath);
		// The reader receives the external storage root as its temp directory.
		bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
		// For "/a/report.pdf" the name is "report.pdf" and the extension "pdf"; a name without "."
		// has lastIndexOf -1, so the whole name becomes the extension.
		boolean result = readerView.preOpen(getFileExtension(getFileName(filePath)), false);
		if(result){
			readerView.openFile(bundle);
		}
	}

	private String getFileExtension(String fileName){
		return fileName.substring(fileName.lastIndexOf(".")+1);
	}

	private String getFileName(String path){
		String fileName = null;
		try {
			fileName = path.substring(path.lastIndexOf("/") + 1);
		} finally {
			// An empty name, as from a path ending in "/", is replaced by the current time in
			// milliseconds.
			fileName = TextUtils.isEmpty(fileName) ? String.valueOf(System.currentTimeMillis()) : fileName;
		}
		return fileName;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		readerView.onStop();
	}

	@Override
	public void leftClick() {
		finish();
	}
}
