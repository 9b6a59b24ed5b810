/*
 * HTTP client that works in one of two modes chosen by init: a multipart upload through Apache
 * DefaultHttpClient, or a plain request through HttpURLConnection. Call init first and addHeader
 * as needed, then addPostParam plus upload in upload mode, or setPostData otherwise. The other
 * mode's fields stay null. The public methods catch exceptions and return false, and a 200
 * response body goes to the native notifyHttpsFinished.
 */
package com.taldelor.api;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class TaldelorHttpsRequest {

    /**
     * Maps the numeric method code to an HTTP verb: 0 GET, 1 POST, 2 PUT, 3 DELETE; any other
     * value gives null, which makes init fail.
     */
    private String getMethodName(int method) {
        switch (method) {
            case 0:
                return "GET";
            case 1:
                return "POST";
            case 2:
                return "PUT";
            case 3:
                return "DELETE";
        }
        return null;
    }

    boolean mUpload = false;
    HttpURLConnection connection = null;
    MultipartEntity multipartEntity = null;
    HttpPost httpPost = null;
    DefaultHttpClient httpClient;

    /**
     * Timeouts are given in seconds and multiplied by 1000 for both clients; in upload mode method
     * is ignored and the request is always a POST.
     */
    public boolean init(int method, String url, int connectTimeout,
            int readTimeout, boolean upload) {
        String methodName = null;
        mUpload = upload;
        
        if (mUpload) {        	
            try {
            	
                httpClient = new DefaultHttpClient();
                
                // Only URLs starting with https get TaldelorSSLProtocolSocketFactory registered
                // for port 443; a URL shorter than five characters throws here and init returns
                // false.
                if(url.toLowerCase().substring(0, 5).equals("https")) {
                	ClientConnectionManager ccm = httpClient.getConnectionManager();

                	SchemeRegistry sr = ccm.getSchemeRegistry();
                	
                	Scheme sch = new Scheme("https", new TaldelorSSLProtocolSocketFactory(),443);

                	sr.register(sch);
                }

                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
                        connectTimeout * 1000);
                HttpConnectionParams.setSoTimeout(httpClient.getParams(),
                        readTimeout * 1000);
                multipartEntity = new MultipartEntity();
               
                httpPost = new HttpPost(url);
            } catch (Exception ex) {
                return false;
            }
            return true;
        }

        methodName = getMethodName(method);

        if(methodName == null)            
            return false;

        try {

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            // Output is enabled for every verb so setPostData can write a body.
            connection.setDoOutput(true);                
            connection.setRequestMethod(methodName);
            connection.setConnectTimeout(connectTimeout * 1000);
            connection.setReadTimeout(readTimeout * 1000);            
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public boolean addHeader(String value) {

        try {
            // The limit of 2 splits only on the first colon, so "Host: a:8080" gives name "Host"
            // and value " a:8080" with its leading space; a string with no colon throws on
            // strArray[1] and returns false.
            String[] strArray = value.split(":", 2);
            if (mUpload) {
                httpPost.addHeader(strArray[0], strArray[1]);

            } else {
                connection.addRequestProperty(strArray[0], strArray[1]);

            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Works only after init in upload mode; otherwise multipartEntity is null, the call throws and
     * false is returned.
     */
    public boolean addPostParam(String key, String value) {
        try {
            multipartEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot or the last dot
     * is the first character: "v.aud" gives "aud", while ".aud" and "v" give "".
     */
    private static String getFileExtension (File file)
    {   String fileName = file.getName ();    
        return fileName.lastIndexOf (".") != -1      
                && fileName.lastIndexOf (".") !=0   
                ? fileName.substring (fileName.lastIndexOf (".") + 1)   
                : ""; 
    }
    
    
    
    
    /**
     * Reads the whole file into memory and posts it as the multipart part "file", next to any
     * params added earlier. On a 200 it reads the reply and passes it to notifyHttpsFinished. A
     * missing file, another status or any exception returns false.
     */
    public boolean upload(String uploadFile) {
        try {  
        	boolean isAmr=false;
            File file= new File(uploadFile); 
            if (file.exists()) {  
            	
            	String extension = getFileExtension(file);
            	
            	if(extension.equals("aud")) {
            		isAmr=true;
            	}
            
                FileInputStream in = new FileInputStream(file);             
                int len = 0;
                byte[] buffer = new byte[4096];
                ByteArrayOutputStream out = new ByteArrayOutputStream(); 
                boolean header = false;
                while ((len = in.read(buffer)) > 0) {
                	// For .aud files only the first 6 bytes of the first chunk are dropped, and
                	// header stops this from happening again; a first read shorter than 6 bytes
                	// makes write throw, so upload returns false.
                	if(!header&&isAmr) {
                		//skip 6 bytes amr header
                		header = !header;
                		out.write(buffer, 6, len-6);  
                	} else {
                        out.write(buffer, 0, len);  
                	}
                }
                in.close();
                
                byte[] filedata = out.toByteArray();
                multipartEntity.addPart("file", new ByteArrayBody(filedata, "file")); 
                httpPost.setEntity(multipartEntity);	
                HttpResponse response = httpClient.execute(httpPost);
            	int code = response.getStatusLine().getStatusCode();  
                if(HttpStatus.SC_OK == code ) {
	                BufferedInputStream responseStream = new BufferedInputStream(response.getEntity().getContent());
	                ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
	                int size = 0;
	                while ((size = responseStream.read(buffer)) > 0) {                	
	                	responseBytes.write(buffer, 0, size);                 
	                }
	                                    
	                notifyHttpsFinished(code,responseBytes.toByteArray());
	                return true;
                } else {
                	return false;
                }
            }
        } catch (Exception e) {  
            return false;
        } 
        return false;
    }

    /**
     * Sends the request built by init in non-upload mode; a null body counts as empty, gets
     * Content-Length 0 and is not written. Returns true only for a 200, after the reply is passed
     * to notifyHttpsFinished; any exception is swallowed and gives false.
     */
    public boolean setPostData(byte[] postData) {
    	boolean ret = false;
        try {
            if(postData == null)
                postData = new byte[0];

            connection.setRequestProperty("Content-Length",
                    String.valueOf(postData.length));
            connection.setUseCaches(false);
            
            if(postData.length > 0) {
                DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
                outStream.write(postData);
                outStream.flush();
                outStream.close();
            }

        	BufferedInputStream responseStream = new BufferedInputStream(connection.getInputStream());
        	ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
        	int size = 0;
        	int code = connection.getResponseCode();
        	if (HttpStatus.SC_OK == code) {
	            byte[] buffer = new byte[4096];
	            while ((size = responseStream.read(buffer)) > 0) {
	            	responseBytes.write(buffer, 0, size);
	            }

            	notifyHttpsFinished(code, responseBytes.toByteArray());
            	ret = true;
        	}

        } catch (Exception ex) {
        } finally {
        	// Runs on success and on failure, so each init supports one setPostData call.
        	if (connection != null) {
        		connection.disconnect();
        	}
        }
    	
        return ret;
    }
    /**
     * Implemented natively; receives the HTTP status and the full response body.
     */
    private native void notifyHttpsFinished(int code, byte[] response);
}
