package com.cyvimex.gemini;

/**
 * Contains a request string and the name mapped to the request.
 */
public class RequestSignature {
    
    /**
     * Both fields are public and mutable. The getters return whatever was last assigned, including
     * null.
     */
    public String request;
    public String name;
    
    /**
     * Constructor.  Takes the request string and the name associated with
     * the request.  (The name is mapped to a request handler.)
     */
    public RequestSignature(String request, String name) {
        this.request = request;
        this.name = name;
    }
    
    /**
     * Returns the request string.
     */
    public String getRequestString() {
        return request;
    }
    
    /**
     * Returns the name.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Provide a meaningful String representation.
     */
    public String toString() {
            
        // With name "home" and request "/index" this yields "RequestSignature {home /index} ",
        // trailing space included. A null field prints as "null".
        StringBuffer buffer = new StringBuffer();
        buffer.append("RequestSignature {");
        buffer.append(this.name);
        buffer.append(" ");
        buffer.append(this.request);
        buffer.append("} ");
        
        return buffer.toString();
        
    }
    
}
