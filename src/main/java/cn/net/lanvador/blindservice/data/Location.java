package cn.net.lanvador.blindservice.data;

/**
 * Position of a stop, read by Gson from the stop's own object.
 */
public class Location {

    double lat;
    double lng;
}
