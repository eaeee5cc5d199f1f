import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javafx.scene.Node;

/**
 * ストーリーの基底クラス
 * 		※スクリプトは１行１イベントで「時間,イベント名」または「時間,イベント名,タイプ」
 * 		※時間はストーリーのフレーム数、空行と # で始まる行は読み飛ばす
 */
public abstract class PRStory {

	// アプリケーション
	private PRApplication application = null;

	// イベントの時間（ファイル順）
	private ArrayList<Integer> timeLst = new ArrayList<Integer>();

	// イベント名（ファイル順）
	private ArrayList<String> nameLst = new ArrayList<String>();

	// イベントのタイプ（無い場合は null）
	private ArrayList<String> typeLst = new ArrayList<String>();

	// 次に実行するイベントの位置
	private int index = 0;

	// ストーリーの時間
	private int storyTime = 0;

	// 実行中フラグ
	private boolean flgProc = false;

	/**
	 * コンストラクタ
	 * @param application アプリケーション
	 * @param fileName スクリプトのファイル名（クラスパスから読む）
	 * @exception Exception 読めない場合
	 */
	public PRStory(PRApplication application, String fileName) throws Exception {
		this.application = application;

		InputStream in = application.getClass().getResourceAsStream(fileName);
		if (in == null) {
			throw new FileNotFoundException(fileName);
		}

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line = null;
			while ((line = reader.readLine()) != null) {
				// 空行とコメント行は読み飛ばす
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}

				// 時間,イベント名[,タイプ]
				String[] items = line.split(",", 3);
				timeLst.add(Integer.parseInt(items[0].trim()));
				nameLst.add(items[1].trim());
				typeLst.add((items.length == 3) ? items[2].trim() : null);
			}
		}
	}

	/**
	 * ストーリーの定義
	 * @param c イベント名
	 * @param t タイプ（無い場合は null）
	 * @return PRSpriteGroup か Node、追加するものが無い場合は null
	 */
	public abstract Object storyEvent(String c, String t);

	/**
	 * アプリケーションの取得
	 * @return アプリケーション
	 */
	public PRApplication getPRApplication() {
		return application;
	}

	/**
	 * 最初に戻す
	 * 		※時間を0に、スクリプトを最初のイベントに戻す
	 */
	public void reset() {
		storyTime = 0;
		index = 0;
	}

	/**
	 * 開始（再開）
	 */
	public void start() {
		flgProc = true;
	}

	/**
	 * 停止
	 * 		※ボスが戦っている間など
	 */
	public void stop() {
		flgProc = false;
	}

	/**
	 * 実行中の判定
	 * @return 実行中の場合true
	 */
	public boolean isProc() {
		return flgProc;
	}

	/**
	 * ストーリーの時間の取得
	 * @return ストーリーの時間（フレーム数）
	 */
	public int getStoryTime() {
		return storyTime;
	}

	/**
	 * １フレーム進める
	 * 		※時間の来たイベントをファイル順にすべて実行してから、時間を１つ進める
	 * 		※イベントがストーリーを止めたら、残りのイベントは再開まで待つ
	 */
	public void next() {
		// 停止中は何も進めない
		if (!flgProc) {
			return;
		}

		while (index < timeLst.size() && timeLst.get(index) <= storyTime) {
			String name = nameLst.get(index);
			String type = typeLst.get(index);
			// 先に進めておく（イベントが例外を投げても繰り返さない）
			index++;

			Object obj = storyEvent(name, type);
			if (obj instanceof PRSpriteGroup) {
				application.addSpriteGroup((PRSpriteGroup)obj);
			} else if (obj instanceof Node) {
				application.addNode((Node)obj);
			}

			// ボスなどが止めた場合
			if (!flgProc) {
				return;
			}
		}

		storyTime++;
	}
}
