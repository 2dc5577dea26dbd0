/*
 * Supplies image streams for Universal Image Loader: URIs of the ZIP scheme are read from an
 * archive held by the downloader, and every other URI goes to the base downloader. The archive
 * object and the RAR header map are injected through setObject and setMaps before loading. The ZIP
 * path casts the held object to ZipFile, so the object must match the scheme being loaded. An
 * IOException while opening an entry is printed and yields a null stream instead of being thrown.
 */
package com.cy.android.util.local;

import android.content.Context;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class CustomImageDownloader extends BaseImageDownloader {

    /**
     * Maps an entry name, as cropped from a RAR-scheme URI, to the FileHeader that
     * getStreamFromRar opens.
     */
    private HashMap<String,Object> maps;
    /**
     * The open archive shared by all loads: a ZipFile for ZIP URIs or a junrar Archive for RAR
     * URIs.
     */
    private Object object;
    public void setObject(Object object) {
        this.object = object;
    }


    public void setMaps(HashMap<String, Object> maps) {
        this.maps = maps;
    }

    public CustomImageDownloader(Context context) {
        super(context);
    }

    public CustomImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        InputStream inputStream = null;
        // Only the ZIP scheme is routed here; all others, including RAR, go to the base
        // downloader.
        switch (ImageDownloader.Scheme.ofUri(imageUri)){
            case ZIP:
                inputStream = getStreamFromZip(imageUri,extra);
                break;
            default:
                inputStream = super.getStream(imageUri,extra);
        }

        return inputStream;
    }

    protected InputStream getStreamFromZip(String imageUri, Object extras) {
        InputStream inputStream = null;
        if(object!=null){
            ZipFile zipFile = (ZipFile) object;
            if(zipFile!=null){
                try {
                    // crop turns the URI into the entry name that is looked up in the archive.
                    String file_name  = ImageDownloader.Scheme.ZIP.crop(imageUri);
                    ZipEntry zipEntry = zipFile.getEntry(file_name);
                    inputStream = zipFile.getInputStream(zipEntry);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return inputStream;
    }

    protected InputStream getStreamFromRar(String imageUri, Object extras){
        InputStream is = null;
        if(object==null){
            return is;
        }

        Archive archive = (Archive) object;
        if(archive == null){
            return is;
        }

        try {
            String name = ImageDownloader.Scheme.RAR.crop(imageUri);
            // The header comes from the injected map, not from a scan of the archive, so a name
            // absent from the map gives a null header.
            FileHeader fileHeader = (FileHeader) maps.get(name);
            is = archive.getInputStream(fileHeader);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RarException e) {
            e.printStackTrace();
        }
        return is;
    }
}
