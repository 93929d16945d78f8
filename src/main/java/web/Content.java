package web;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The texts of the pages, loaded once from a properties file (UTF-8) and given to every view as
 * the request attribute "content".
 */
public class Content {

	private static Properties content = new Properties();

	public static void initContent(URL url) throws IOException {
		Properties p = new Properties();
		InputStream in = url.openStream();
		try {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
		content = p;
	}

	public static Properties getContent(){
		return content;
	}
}
