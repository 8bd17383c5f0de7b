// WebViewJavascriptBridge for the app's X5 web views (X5WVJBWebViewClient).
// Page -> app: WebViewJavascriptBridge.callHandler(name, data, responseCallback) queues a message
// and loads wvjbscheme://__WVJB_QUEUE_MESSAGE__ in a hidden iframe; the app then fetches the queue
// with _fetchQueue() and answers through _handleMessageFromNative(json).
;(function() {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var sendMessageQueue = [];
    var responseCallbacks = {};
    var messageHandlers = {};
    var uniqueId = 1;
    var messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);

    // Pages often register their own handlers once the bridge is ready; the app calls none, but the
    // call must not fail.
    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function callHandler(handlerName, data, responseCallback) {
        if (arguments.length == 2 && typeof data == 'function') {
            responseCallback = data;
            data = null;
        }
        var message = { handlerName: handlerName, data: data };
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendMessageQueue.push(message);
        messagingIframe.src = 'wvjbscheme://__WVJB_QUEUE_MESSAGE__';
    }

    function _fetchQueue() {
        var messages = sendMessageQueue;
        sendMessageQueue = [];
        return messages;
    }

    function _handleMessageFromNative(messageJSON) {
        setTimeout(function() {
            var message = JSON.parse(messageJSON);
            if (message.responseId) {
                var responseCallback = responseCallbacks[message.responseId];
                if (responseCallback) {
                    responseCallback(message.responseData);
                    delete responseCallbacks[message.responseId];
                }
            }
        });
    }

    window.WebViewJavascriptBridge = {
        registerHandler: registerHandler,
        callHandler: callHandler,
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);

    var callbacks = window.WVJBCallbacks;
    delete window.WVJBCallbacks;
    if (callbacks) {
        for (var i = 0; i < callbacks.length; i++) {
            callbacks[i](window.WebViewJavascriptBridge);
        }
    }
})();
